/*
 * Moshi model of a server watchlist: its code, device count, products, ad settings and a date read
 * from oldVersionExpirationDate. When their fields are null, the getters for ad settings and the
 * list return new empty objects, so those two never give null. Changes made to those new objects
 * are not stored back.
 */
package com.allanix.main.watchlist;

import com.allanix.main.ad.AdSettings;
import com.allanix.main.watchlist.product.Product;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Watchlist {

	public static final String FAKE_CODE = "123456";
	public static final int SIZE_WITHOUT_PLUS_PACKAGE = 3;

	AdSettings adSettings;
	String code;

	/**
	 * FallbackOnNull makes a JSON null for devices decode as 0, which the primitive int could not
	 * otherwise hold.
	 */
	@FallbackOnNull(fallbackInt = 0)
	@Json(name = "devices")
	int deviceCount;

	@Json(name = "watchlist")
	List<Product> list;

	@Json(name = "oldVersionExpirationDate")
	String plusPackageValidUntil;

	public AdSettings getAdSettings() {
		return adSettings != null ? adSettings : new AdSettings();
	}

	public String getCode() {
		return code;
	}

	public int getDeviceCount() {
		return deviceCount;
	}

	public List<Product> getList() {
		return list == null ? new ArrayList<>() : list;
	}

	public String getPlusPackageValidUntil() {
		return plusPackageValidUntil;
	}

	public boolean hasCode() {
		return code != null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(code, deviceCount, list, adSettings, plusPackageValidUntil);
	}

	public void setAdSettings(AdSettings adSettings) {
		this.adSettings = adSettings;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}

	public void setPlusPackageValidUntil(String plusPackageValidUntil) {
		this.plusPackageValidUntil = plusPackageValidUntil;
	}

}
