/*
 * Exposes the JPUSH_MESSAGE custom permission name as a string constant inside a nested permission
 * class.
 */
package com.belrerix.KYDUser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrerix.KYDUser.permission.JPUSH_MESSAGE";
    }
}
