/*
 * What the game tells the SDK at init; the game id itself comes from the app's settings.
 */
package com.alnovio.cooperation.container.bean;

public class GameInfo
{
}
