package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aN;
import com.google.a.bj;

public final class MetricsDescriptors {

    static aN fileDescriptor;

    // Message descriptors and their field accessor tables.
    static aD message0Descriptor;
    static bj message0Accessors;
    static aD message1Descriptor;
    static bj message1Accessors;
    static aD valueMessageDescriptor;
    static bj valueMessageAccessors;
    static aD doubleMessageDescriptor;
    static bj doubleMessageAccessors;
    static aD message4Descriptor;
    static bj message4Accessors;
    static aD message5Descriptor;
    static bj message5Accessors;
    static aD message6Descriptor;
    static bj message6Accessors;
    static aD message7Descriptor;
    static bj message7Accessors;
    static aD message8Descriptor;
    static bj message8Accessors;
    static aD message9Descriptor;
    static bj message9Accessors;
    static aD message10Descriptor;
    static bj message10Accessors;
    static aD message11Descriptor;
    static bj message11Accessors;
    static aD message12Descriptor;
    static bj message12Accessors;
    static aD message13Descriptor;
    static bj message13Accessors;
    static aD message14Descriptor;
    static bj message14Accessors;
    static aD message15Descriptor;
    static bj message15Accessors;
    static aD message16Descriptor;
    static bj message16Accessors;
    static aD message17Descriptor;
    static bj message17Accessors;
    static aD message18Descriptor;
    static bj message18Accessors;

    public static aN getFileDescriptor() {
        return fileDescriptor;
    }

    static {
        String[] descriptorData = {"",
                "",
                "",
                "",
                "",
                "",
                "",
                ""};
        DescriptorInitializer initializer = new DescriptorInitializer();
        aN.a(descriptorData, new aN[0], initializer);
    }

}
