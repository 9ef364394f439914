package com.quaneza.acxvirtualcard;

/**
 * Holds one shared string key whose value is its own name.
 */
public class AcxConstant {
    public static String ACX_ILLUSTRATE = "ACX_ILLUSTRATE";

}
