/*
 * Told which boom menu item was tapped, by its index in the order the builders were added.
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
