/*
 * Carries the meta that was just saved to subscribers of the event bus.
 */
package com.allanix.main.update;

public class PriceUpdateMetaChangedEvent {

	PriceUpdateMeta meta;

	public PriceUpdateMetaChangedEvent(PriceUpdateMeta meta) {
		this.meta = meta;
	}

	public PriceUpdateMeta getMeta() {
		return meta;
	}

}
