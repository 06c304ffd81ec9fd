/*
 * Named event kinds for the exchange package, with no attached values.
 */
package h.c.a.exchange.model;

public enum ExchangeEvent { ExpChanged, PieceGot, FlowerChanged, ExchangeSucc, AdwardDismiss, AdwardDisIntent }
