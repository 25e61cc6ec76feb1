// Part of a small stand-in, written for this app, for the JVerification SDK
// (cn.jiguang.verifysdk.api): the answer of JVerificationInterface.init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
