package com.motorola.gault.activity;

/**
 * Four goals-card states; declaration order fixes each ordinal.
 */
enum Dashboard$GoalsCardState
{
    ZERO,
    WEIGHT,
    CUMULATIVE,
    FREQUENCY
}
