// Stand-in for Fabric Loader: the environment a class is meant for.
package net.fabricmc.api;

public enum EnvType {
	CLIENT,
	SERVER
}
