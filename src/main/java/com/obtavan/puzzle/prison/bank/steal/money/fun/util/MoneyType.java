/*
 * Three coin-animation sizes, with no data or behaviour attached.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

/**
 * How big a coin animation is played for an amount of money.
 */
public enum MoneyType {
	SMALL, MEDIUM, BIG
}
