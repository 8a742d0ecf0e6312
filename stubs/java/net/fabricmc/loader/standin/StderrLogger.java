// Stand-in for Fabric Loader's Mixin logger: writes warnings and errors to stderr, where they can't corrupt a test channel.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class StderrLogger extends LoggerAdapterAbstract {
	StderrLogger(String name) {
		super(name);
	}

	@Override public String getType() { return "stderr"; }

	@Override public void catching(Level level, Throwable error) { log(level, "Catching", error); }

	@Override
	public void log(Level level, String message, Object... parameters) {
		// Only FATAL, ERROR and WARN pass, since the later Level constants are dropped; Fabric
		// Loader's Mixin logger also shows info messages.
		if (level.ordinal() > Level.WARN.ordinal()) return;
		FormattedMessage formatted = new FormattedMessage(message, parameters);
		System.err.println("[Mixin/" + level + "] " + formatted.getMessage());
		if (formatted.hasThrowable()) formatted.getThrowable().printStackTrace();
	}

	@Override
	public void log(Level level, String message, Throwable error) {
		if (level.ordinal() > Level.WARN.ordinal()) return;
		System.err.println("[Mixin/" + level + "] " + message);
		if (error != null) error.printStackTrace();
	}

	@Override public <T extends Throwable> T throwing(T error) { return error; }
}
