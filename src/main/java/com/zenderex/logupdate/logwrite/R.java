package com.zenderex.logupdate.logwrite;

public final class R {
    private R() {
    }
}
