package transport.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Holds the scheduler, context and event so the call can run later as a SynchronizationGuard
 * critical section.
 */
public final class SchedulingCriticalSection implements SynchronizationGuard.CriticalSection {
  public final DefaultScheduler scheduler;
  
  public final TransportContext transportContext;
  
  public final EventInternal event;
  
  public SchedulingCriticalSection(DefaultScheduler paramDefaultScheduler, TransportContext paramTransportContext, EventInternal paramEventInternal) {
    this.scheduler = paramDefaultScheduler;
    this.transportContext = paramTransportContext;
    this.event = paramEventInternal;
  }
  
  @Override
  public final Object f() {
    DefaultScheduler.c(this.scheduler, this.transportContext, this.event);
    return null;
  }
}
