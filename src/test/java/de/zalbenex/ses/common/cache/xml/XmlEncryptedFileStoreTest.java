package de.zalbenex.ses.common.cache.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.zalbenex.ses.common.cache.EncryptedFileStore;
import de.zalbenex.usw800.addons.securestorage.model.adapter.beans.AdaptedSystemCredentialsMap;
import de.zalbenex.usw800.addons.securestorage.model.beans.Storage;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

public class XmlEncryptedFileStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The secure storage file as FileBasedSecureStorageControllerService opens it, with the given master password. */
	private static XmlEncryptedFileStore<Storage> store(Path path, String masterPassword) throws Exception {
		return new XmlEncryptedFileStore<>(false, path, () -> masterPassword.toCharArray(),
				new EncryptedFileStore.MagicHeader(new byte[] { '\u0000', '\b', '\u000f' }), Storage.class, SystemCredentials.class,
				AdaptedSystemCredentialsMap.class);
	}

	/** Stored unit passwords are read back with the master password, and not with another one. */
	@Test
	public void credentialsAreReadBackOnlyWithTheMasterPassword() throws Exception {
		final Path path = folder.getRoot().toPath().resolve("secure.storage");
		final UswDemultiplexerUniqueKey unit = new UswDemultiplexerUniqueKey(new SerialNumber("12345678"));
		final SystemCredentials credentials = new SystemCredentials();
		credentials.setUniqueKey(unit);
		credentials.setPassword("unit-pw".toCharArray());
		final Storage storage = new Storage();
		storage.setSystemCredentials(credentials);

		store(path, "master").write(storage);

		assertArrayEquals("unit-pw".toCharArray(), store(path, "master").read().findSystemCredentials(unit).getPassword());
		try {
			store(path, "wrong").read();
			fail("a wrong master password must not open the storage");
		} catch (EncryptedFileStore.IntegrityException expected) {
			// expected
		}
	}
}
