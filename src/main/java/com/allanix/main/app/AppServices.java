/*
 * Gives callers one AmazonBrowser and one InstanceMemory; MainActivity implements it.
 */
package com.allanix.main.app;

import com.allanix.main.network.AmazonBrowser;
import com.galdato.serenity4.cache.InstanceMemory;

public interface AppServices {

	AmazonBrowser getAmazonBrowser();
	InstanceMemory getInstanceMemory();

}
