package h.c.a.exchange.state;

import h.a.a.b.d.f.ServiceProvider;

/**
 * Service provider whose whole contract is a single readiness flag.
 */
public interface ReadyState extends ServiceProvider {
    boolean isReady();
}
