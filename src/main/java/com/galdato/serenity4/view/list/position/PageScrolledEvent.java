package com.galdato.serenity4.view.list.position;

/**
 * Posted on the main bus when an InfinityScroller list scrolls to another page.
 */
public class PageScrolledEvent
{
}
