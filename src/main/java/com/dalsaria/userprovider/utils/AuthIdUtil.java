/*
 * Builds a random string of the given length from 62 letters and digits, drawing each character
 * with SecureRandom; a length of zero or less gives an empty string.
 */
package com.dalsaria.userprovider.utils;

import java.security.SecureRandom;
import java.util.Random;

public class AuthIdUtil {
    public static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

}
