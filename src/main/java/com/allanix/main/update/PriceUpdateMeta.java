/*
 * Holds the state of one price update run, which is saved as a whole through the manager and sent
 * out as an event on each save. The lifecycle methods (scheduled, start, batch, progress, success,
 * failed) change fields through chained setters and then call save. The public setters change only
 * this object until something saves it. start clears the batch size, progress and error message
 * left from the previous run.
 */
package com.allanix.main.update;

import com.galdato.serenity4.converter.TimeConverter;

import java.util.Objects;

public class PriceUpdateMeta {

	/**
	 * Marked transient, so it is left out when the meta is serialized. save() calls through this
	 * field.
	 */
	transient PriceUpdateManager priceUpdateManager = PriceUpdateManager.get();

	String startTime;
	String endTime;
	Status status;
	String errorMessage;
	int batchSize;
	int progress;

	public PriceUpdateMeta() {
		// A new meta starts UNSCHEDULED, the only state that isScheduled treats as not scheduled.
		setStatus(Status.UNSCHEDULED);
	}

	public void batch(int batchSize) {
		setBatchSize(batchSize).save();
	}

	public void failed(String message) {
		setStatus(Status.FAILED).setErrorMessage(message).setEndTime().save();
	}

	public int getBatchSize() {
		return batchSize;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getProgress() {
		return progress;
	}

	public String getStartTime() {
		return startTime;
	}

	public Status getStatus() {
		return status;
	}

	public boolean hasBatchSize() {
		return batchSize > 0;
	}

	public boolean hasErrorMessage() {
		return errorMessage != null;
	}

	public boolean hasFailed() {
		return getStatus() == Status.FAILED;
	}

	public boolean hasProgress() {
		return progress > 0;
	}

	@Override
	public int hashCode() {
		// Progress is not part of the hash, so two metas that differ only in progress give the
		// same hash.
		return Objects.hash(startTime, endTime, status, errorMessage, batchSize);
	}

	public boolean isRunning() {
		return getStatus() == Status.RUNNING;
	}

	public boolean isScheduled() {
		// Any other state counts as scheduled, including RUNNING, SUCCESSFUL and FAILED.
		return getStatus() != Status.UNSCHEDULED;
	}

	public void progress() {
		// Saves after every item, so each step posts its own change event.
		incrementProgress().save();
	}

	public PriceUpdateMeta resetProgress() {
		progress = 0;
		return this;
	}

	protected PriceUpdateMeta save() {
		priceUpdateManager.saveMeta(this);
		return this;
	}

	public void scheduled() {
		setStatus(Status.SCHEDULED).save();
	}

	public PriceUpdateMeta setBatchSize(int batchSize) {
		this.batchSize = batchSize;
		return this;
	}

	public PriceUpdateMeta setEndTime() {
		return setEndTime(TimeConverter.get().now());
	}

	public PriceUpdateMeta setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public PriceUpdateMeta setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public PriceUpdateMeta incrementProgress() {
		progress++;
		return this;
	}

	public PriceUpdateMeta setStartTime() {
		return setStartTime(TimeConverter.get().now());
	}

	public PriceUpdateMeta setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public PriceUpdateMeta setStatus(Status status) {
		this.status = status;
		return this;
	}

	public void start() {
		// Nothing is saved until the end of the chain, so observers get one event with status
		// RUNNING, batch size 0, progress 0 and no error.
		setStatus(Status.RUNNING).setStartTime().setBatchSize(0).resetProgress().setErrorMessage(null).save();
	}

	public void success() {
		// The start time stays as start set it. The error message stays null, since start cleared
		// it.
		setStatus(Status.SUCCESSFUL).setEndTime().save();
	}

	public enum Status {
		UNSCHEDULED, SCHEDULED, RUNNING, SUCCESSFUL, FAILED
	}

}
