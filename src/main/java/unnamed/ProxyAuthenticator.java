package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Provides password for {@link Authenticator}
 */
public final class ProxyAuthenticator extends Authenticator {
	final ImageLoader imageLoader;

	public ProxyAuthenticator(ImageLoader loader) {
		super();
		imageLoader = loader;
	}

	/**
	 * Returns the same fixed user name and password when a proxy asks, and nothing to a server.
	 * A new char array is built on each call.
	 */
	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() != RequestorType.PROXY)
			return null;
		String username = "example_user";
		char password[] = "PASSWORD_PLACEHOLDER".toCharArray();
		return new PasswordAuthentication(username, password);
	}
}
