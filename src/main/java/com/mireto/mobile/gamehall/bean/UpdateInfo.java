package com.mireto.mobile.gamehall.bean;

/**
 * A game of the update check's answer.
 */
public class UpdateInfo extends GameBeans.Game {
}
