/*
 * Stand-in for the boom menu's button kinds; the replacement menu has one look for all.
 */
package com.nightonke.boommenu;

/**
 * Only TextInsideCircle exists here, unlike BoomMenu, which also has SimpleCircle,
 * TextOutsideCircle and Ham.
 */
public enum ButtonEnum {
    TextInsideCircle
}
