/*
 * Stand-in for the Ali auth SDK's session (a sign-in SDK that can't be had here): who signed in
 * by the QR, as the sign-in service answered.
 */
package com.ali.auth.third.core.model;

public class Session {

    public String nick;
    public String userid;
    public String openSid;

    @Override
    public String toString() {
        return "Session{nick='" + nick + "', userid='" + userid + "'}";
    }
}
