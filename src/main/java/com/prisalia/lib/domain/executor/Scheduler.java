/*
 * Hands a Runnable off to be run; DomainFactory submits every request through it.
 */
package com.prisalia.lib.domain.executor;

public interface Scheduler {
	void execute(Runnable runnable);
}
