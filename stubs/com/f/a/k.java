/*
 * Stand-in for the file uploader SDK's error (an Alibaba SDK that can't be had here; the callers
 * use its obfuscated name): a is the code, c the text.
 */
package com.f.a;

public class k {

    public String a;
    public String c;

    public k(String code, String info) {
        a = code;
        c = info;
    }
}
