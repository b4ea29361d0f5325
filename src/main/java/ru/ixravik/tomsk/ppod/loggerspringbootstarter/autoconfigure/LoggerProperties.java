/*
 * Binds configuration keys under the logger prefix: host and port, the profiling and heartbeat
 * switches, and the nested poolsize and application groups. The nested objects are final and
 * created eagerly, so Spring binds into them through their getters instead of replacing them.
 * getApplication therefore always returns the same instance, which the auto-configurations hand to
 * SecurityLogger and HeartbeatLogger.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("logger")
public class LoggerProperties {

    private String host;
    /**
     * port stays 0 when logger.port is not set.
     */
    private int port;

    /**
     * These flags mirror logger.profiling and logger.heartbeat, but the auto-configurations test
     * the property values directly, so any value other than true leaves the feature off.
     */
    private boolean profiling = false;
    private boolean heartbeat = false;

    private final Poolsize poolsize = new Poolsize();
    private final Application application = new Application();

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isProfiling() {
        return profiling;
    }

    public boolean isHeartbeat() {
        return heartbeat;
    }

    public Poolsize getPoolsize() {
        return poolsize;
    }

    public Application getApplication() {
        return application;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProfiling(boolean profiling) {
        this.profiling = profiling;
    }

    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    // не используются в данной аут конфигурации
    public static class Poolsize {

        private int partitions = 1;
        private int min = 2;
        private int max = 5;
        private int idle = 3000;

        public int getPartitions() {
            return partitions;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public int getIdle() {
            return idle;
        }

        public void setPartitions(int partitions) {
            this.partitions = partitions;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setIdle(int idle) {
            this.idle = idle;
        }
    }

    public static class Application {

        /**
         * name and alias default to "unknown". module has no default, so events carry a null
         * module unless logger.application.module is set.
         */
        private String name = "unknown";
        private String alias = "unknown";
        private String module;

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

        public String getModule() {
            return module;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }
}
