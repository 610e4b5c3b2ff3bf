/*
 * Stand-in for the boom menu's button placements; the replacement menu ignores them.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1, SC_2_1, SC_3_1, SC_4_1
}
