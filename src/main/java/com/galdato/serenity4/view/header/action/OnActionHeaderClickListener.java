/*
 * Receives the action id of a clicked action header row from ActionHeaderViewHolder.
 */
package com.galdato.serenity4.view.header.action;

public interface OnActionHeaderClickListener {

    void onActionHeaderClick(int actionId);
}
