/*
 * Stand-in for the boom menu's piece placements; the replacement menu ignores them.
 */
package com.nightonke.boommenu.Piece;

/**
 * Only four placements exist here, unlike BoomMenu, which also has further DOT and HAM placements.
 */
public enum PiecePlaceEnum {
    DOT_1, DOT_2_1, DOT_3_1, DOT_4_1
}
