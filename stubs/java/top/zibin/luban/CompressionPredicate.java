// Part of a small stand-in, written for this app, for the Luban library (top.zibin.luban):
// decides per path whether a picture is compressed (true) or handed back as it is (false).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
