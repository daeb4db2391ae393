package config;

/**
 * A configuration value handed to the stores the DI factories build.
 */
public interface ConfigProvider {
}
