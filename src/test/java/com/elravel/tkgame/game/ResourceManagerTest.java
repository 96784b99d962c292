/*
 * Checks ResourceManager's two zip-extraction helpers against an archive built afresh in each
 * test: UpZip is given the archive's path and an entry name and returns whether it succeeded,
 * while UpZipFile takes an already opened ZipFile and entry and writes that entry's bytes to a
 * file. Both results are compared byte for byte with the bytes that went into the archive.
 */
package com.elravel.tkgame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceManagerTest {

	/**
	 * JUnit gives each test a new directory and deletes it afterwards, so newFile("res.zip") in
	 * zip() does not clash with a file left by an earlier test; newFile throws if the file already
	 * exists.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * DATA is 51 ASCII bytes, more than three times the 16 that both tests pass as the last
	 * argument.
	 */
	private static final byte[] DATA = "level data, long enough to take two 16-byte buffers".getBytes(StandardCharsets.UTF_8);

	private File zip() throws Exception {
		File zip = folder.newFile("res.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A one-byte entry comes first, so extracting the first entry instead of the named one
		// would fail the byte comparison.
		out.putNextEntry(new ZipEntry("other.txt"));
		out.write(1);
		out.putNextEntry(new ZipEntry("res/level.bin"));
		out.write(DATA);
		// Closing finishes the archive by writing its central directory, which ZipFile needs in
		// order to open it.
		out.close();
		return zip;
	}

	@Test
	public void upZipExtractsTheNamedEntryAndFailsOnAMissingArchive() throws Exception {
		File dist = new File(folder.getRoot(), "level.bin");
		assertTrue(ResourceManager.UpZip(zip().getPath(), "res/level.bin", dist.getPath(), 16));
		assertArrayEquals(DATA, Files.readAllBytes(dist.toPath()));

		// none.zip is never created, so UpZip must return false here rather than throw.
		assertFalse(ResourceManager.UpZip(new File(folder.getRoot(), "none.zip").getPath(), "res/level.bin", dist.getPath(), 16));
	}

	@Test
	public void upZipFileCopiesAnEntry() throws Exception {
		ZipFile zipFile = new ZipFile(zip());
		File dist = new File(folder.getRoot(), "copy.bin");
		ResourceManager.UpZipFile(zipFile, zipFile.getEntry("res/level.bin"), dist, 16);
		assertArrayEquals(DATA, Files.readAllBytes(dist.toPath()));
	}
}
