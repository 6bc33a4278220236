/*
 * Tests call starten or startenMitZusatz and then read ausgabe and protokoll, mostly through the
 * prefix filters gesendet and letzter. Each run swaps the global System streams, so runs are
 * serialized, and the streams are restored even when main throws.
 */
package cyvivik.kex.tls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Startet ZwischenschichtAq wie main mit der Beispielkonfiguration und Eingabezeilen und hält
 * fest, was es auf Standardausgabe und Standardfehlerausgabe schreibt.
 */
class ProgrammLauf {

	/**
	 * Resolved against the working directory.
	 */
	static final Path BEISPIEL = Paths.get("stubs", "beispiel.konfiguration");

	final List<String> ausgabe;

	final String protokoll;

	private ProgrammLauf(List<String> ausgabe, String protokoll) {
		this.ausgabe = ausgabe;
		this.protokoll = protokoll;
	}

	static ProgrammLauf starten(String bereiche, String... eingabe) {
		return starten(BEISPIEL, bereiche, eingabe);
	}

	/** Startet mit der Beispielkonfiguration und den angehängten Konfigurationszeilen. */
	static ProgrammLauf startenMitZusatz(String zusatz, String bereiche, String... eingabe) throws IOException {
		Path datei = Files.createTempFile("konfiguration", ".txt");
		try {
			// The extra lines are appended after the example file's text, with a closing newline.
			Files.write(datei, (new String(Files.readAllBytes(BEISPIEL), StandardCharsets.UTF_8) + zusatz + "\n").getBytes(StandardCharsets.UTF_8));
			return starten(datei, bereiche, eingabe);
		}
		finally {
			// The temporary file is deleted after the run, even if the run fails.
			Files.delete(datei);
		}
	}

	/**
	 * Synchronized because it replaces the global System.in, out and err; two overlapping runs
	 * would mix their captured output.
	 */
	private static synchronized ProgrammLauf starten(Path konfiguration, String bereiche, String... eingabe) {
		InputStream ein = System.in;
		PrintStream aus = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
		ByteArrayOutputStream protokoll = new ByteArrayOutputStream();
		try {
			// The input lines are joined with \n and given with no trailing newline.
			System.setIn(new ByteArrayInputStream(String.join("\n", eingabe).getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(ausgabe, true, "UTF-8"));
			System.setErr(new PrintStream(protokoll, true, "UTF-8"));
			ZwischenschichtAq.main(new String[] {"-konfiguration=" + konfiguration, "-bereiche=" + bereiche});
			// Splitting on \n drops trailing empty strings, but an empty output still yields a
			// list with one empty line.
			return new ProgrammLauf(Arrays.asList(ausgabe.toString("UTF-8").split("\n")), protokoll.toString("UTF-8"));
		}
		catch (IOException e) {
			// Wraps the checked IOException that the charset-named PrintStream constructor and
			// toString calls declare.
			throw new IllegalStateException(e);
		}
		finally {
			System.setIn(ein);
			System.setOut(aus);
			System.setErr(err);
		}
	}

	/** Die gesendeten Datensätze, deren Zeile so beginnt. */
	List<String> gesendet(String anfang) {
		return ausgabe.stream().filter(zeile -> zeile.startsWith(anfang)).collect(java.util.stream.Collectors.toList());
	}

	/** Der letzte gesendete Datensatz, dessen Zeile so beginnt, oder "". */
	String letzter(String anfang) {
		List<String> zeilen = gesendet(anfang);
		return zeilen.isEmpty() ? "" : zeilen.get(zeilen.size() - 1);
	}
}
