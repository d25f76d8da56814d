package com.bellemex.dzas;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name is the package name followed by C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="com.bellemex.dzas.permission.C2D_MESSAGE";
    }
}
