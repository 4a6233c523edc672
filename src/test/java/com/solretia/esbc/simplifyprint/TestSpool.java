package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The tests' spool, target/appdata/SimplifyPrint: the spool of their working folder target/work,
 * laid anew for each test class with a copy of the shipped config, the admin folder and netp.exe.
 */
public class TestSpool {
	/**
	 * Tests run in target/work, so this is target/appdata/SimplifyPrint.
	 */
	public static final Path SPOOL = Paths.get("../appdata/SimplifyPrint").toAbsolutePath().normalize();

	/** Lays the spool out; each override is a "key=value" line that replaces the shipped one. */
	public static void prepare(String... overrides) throws IOException {
		// Maven sets basedir. Otherwise the project is two folders up from target/work.
		Path project = Paths.get(System.getProperty("basedir", "../.."));
		// The old spool is removed so each class starts from the shipped files.
		if (Files.exists(SPOOL))
			FileManager.deleteDirectory(SPOOL.toFile());
		Files.createDirectories(SPOOL.resolve("config"));
		Files.createDirectories(Paths.get(LocalSettings.getAdminDir()));
		Files.createDirectories(SPOOL.resolve("bin"));
		try (Stream<Path> files = Files.list(project.resolve("appdata/SimplifyPrint/config"))) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, SPOOL.resolve("config").resolve(f.getFileName()));
		}
		Path config = SPOOL.resolve("config/SimplifyPrint.config");
		// ISO-8859-1 maps every byte to a char and back, so the rest of the file is written
		// unchanged.
		String text = new String(Files.readAllBytes(config), StandardCharsets.ISO_8859_1);
		// Multiline mode replaces the whole line. "FilePurgeThreshold=" cannot match
		// "FilePurgeThresholdMinute=" since "=" must follow the key. A key with no shipped line
		// adds nothing. Values are replacement strings, so "$" and "\" in them are special.
		for (String override : overrides)
			text = text.replaceAll("(?m)^" + override.split("=")[0] + "=.*$", override);
		Files.write(config, text.getBytes(StandardCharsets.ISO_8859_1));
		Path netp = SPOOL.resolve("bin/netp.exe");
		Files.copy(project.resolve("stubs/netp.exe"), netp, StandardCopyOption.REPLACE_EXISTING);
		netp.toFile().setExecutable(true);
	}

	/** Makes a user folder with its dn.sw; returns the user's hex name. */
	public static String user(String displayName) throws IOException {
		String hexName = FileManager.getHexUserName(displayName, "UTF-8");
		Path dir = Files.createDirectories(Paths.get(LocalSettings.getDataDir() + hexName));
		// dn.sw holds the hex name in ASCII.
		Files.write(dir.resolve("dn.sw"), hexName.getBytes(StandardCharsets.US_ASCII));
		return hexName;
	}

	/** Stores a file for the user under its hex name (tag 00); returns the hex file name. */
	public static String file(String hexUser, String fileName, String content) throws IOException {
		String hexFile = FileManager.getHexUserName(fileName, "UTF-8") + "00";
		Files.write(Paths.get(LocalSettings.getDataDir() + hexUser, hexFile), content.getBytes(StandardCharsets.UTF_8));
		return hexFile;
	}

	public static File userFile(String hexUser, String hexFile) {
		return new File(LocalSettings.getDataDir() + hexUser, hexFile);
	}

	/** A request from an MFP, its session holding an English Display as the pages keep it. */
	public static MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		Display display = new Display();
		display.init("en");
		request.getSession().setAttribute("display", display);
		return request;
	}

	/** The message's lines joined again. */
	public static String text(MFPMessage message) {
		String text = message.getLine1();
		for (String line : new String[] { message.getLine2(), message.getLine3(), message.getLine4(), message.getLine5() })
			text += line == null ? "" : " " + line.trim();
		return text;
	}
}
