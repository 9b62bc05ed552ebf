/*
 * The kinds of bonus, as a plain enum with no data or behaviour.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

/**
 * The bonus offered after a level, by its index in levels.txt (blank is NONE).
 */
public enum Reward {
	NONE, WHEEL, COINS
}
