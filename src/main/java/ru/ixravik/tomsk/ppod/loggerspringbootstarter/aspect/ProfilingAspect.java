/*
 * Times each call to a method annotated with @Profiling and writes the elapsed nanoseconds to the
 * SLF4J log, not to the LogSender.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.annotation.Profiling;

@Aspect
public class ProfilingAspect {

    private static final Logger log = LoggerFactory.getLogger(ProfilingAspect.class);

    /**
     * The pointcut binds the annotation to the profiling parameter by name, which gives access to
     * its message.
     */
    @Around("@annotation(profiling)")
    public final Object profile(ProceedingJoinPoint pjp, Profiling profiling) throws Throwable {
        long startTime = System.nanoTime();
        try {
            return pjp.proceed();
        } finally {
            long elapsed = System.nanoTime() - startTime;
            log.info(profiling.message() + " " + pjp.getTarget().getClass().getSimpleName() + ": " + elapsed + " нс");
        }
    }
}
