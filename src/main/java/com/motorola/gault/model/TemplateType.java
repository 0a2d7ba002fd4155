package com.motorola.gault.model;

public enum TemplateType {
    CARMICHAEL, CUSTOM
}
