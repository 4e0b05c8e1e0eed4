package com.obvatra.IFTCrypto;

class TimedFlag {
    public long timestamp;
    public boolean enabled;
}
