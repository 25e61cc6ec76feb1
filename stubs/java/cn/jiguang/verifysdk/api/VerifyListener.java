// Part of a small stand-in, written for this app, for the JVerification SDK
// (cn.jiguang.verifysdk.api): the answer of JVerificationInterface.loginAuth.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
