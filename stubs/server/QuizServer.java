/*
 * Stand-in of the quiz web service, which can't be had here. JDK only; run it as
 *   java stubs/server/QuizServer.java PORT [DATA_FOLDER]
 * from the project's root (DATA_FOLDER defaults to stubs/server). The app keeps its URL and reaches
 * this server through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so each
 * request arrives with the absolute URL and is dispatched on the last segment of its path:
 * - viewQuiz (form field quizID): the quiz in quiz-ID.json of the data folder;
 * - getResult (form fields quizID and Answer): how many of the posted answers are correct;
 * - NAME.png: the placeholder image images/NAME.png of the data folder.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {

	private final Path dataFolder;
	private final HttpServer server;

	public QuizServer(int port, Path dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		QuizServer quizServer = new QuizServer(Integer.parseInt(args[0]),
				Path.of(args.length > 1 ? args[1] : "stubs/server"));
		quizServer.start();
		System.out.println("Quiz server stand-in listening on 127.0.0.1:" + quizServer.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		try {
			if (method.endsWith(".png")) {
				Path image = dataFolder.resolve("images").resolve(method);
				if (!method.matches("[\\w-]+\\.png") || !Files.exists(image)) {
					reply(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
					return;
				}
				reply(exchange, 200, "image/png", Files.readAllBytes(image));
				return;
			}
			Map<String, String> form = readForm(exchange);
			String body;
			if (method.equals("viewQuiz")) {
				String quiz = readQuiz(form.get("quizID"));
				body = quiz == null ? error("1", "No quiz has this id.")
						: success("[" + quiz + "]");
			} else if (method.equals("getResult")) {
				body = result(form.get("quizID"), form.get("Answer"));
			} else {
				reply(exchange, 404, "text/plain", ("no method " + method).getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Counts the answers whose choice is the question's correct one. */
	private String result(String quizId, String answer) throws IOException {
		String quiz = readQuiz(quizId);
		if (quiz == null)
			return error("1", "No quiz has this id.");
		List<Object> answers;
		try {
			answers = list(map(new Json(answer).parse()).get("answer"));
		} catch (RuntimeException e) {
			return error("2", "The answer can't be read.");
		}
		Map<String, String> correctChoice = new HashMap<>();
		for (Object question : list(map(new Json(quiz).parse()).get("questionList"))) {
			for (Object choice : list(map(question).get("choices"))) {
				if ("1".equals(map(choice).get("correct")))
					correctChoice.put((String) map(question).get("id"), (String) map(choice).get("id"));
			}
		}
		int right = 0;
		for (Object item : answers) {
			Map<String, Object> given = map(item);
			Object choiceId = given.get("id");
			if (choiceId != null && choiceId.equals(correctChoice.get(given.get("questinID"))))
				right++;
		}
		return success("[{\"title\":\"You scored " + right + " out of " + answers.size() + "\","
				+ "\"description\":\"<b>" + right + "</b> of your " + answers.size()
				+ " answers are correct.\",\"image\":\"http://quizhost.example/images/result.png\"}]");
	}

	private String readQuiz(String quizId) throws IOException {
		if (quizId == null || !quizId.matches("\\w+"))
			return null;
		Path file = dataFolder.resolve("quiz-" + quizId + ".json");
		return Files.exists(file) ? Files.readString(file) : null;
	}

	private static String success(String result) {
		return "{\"response\":{\"attributes\":{\"timestamp\":\"" + System.currentTimeMillis()
				+ "\",\"error\":0},\"result\":" + result + ",\"errors\":[]}}";
	}

	private static String error(String code, String message) {
		return "{\"response\":{\"attributes\":{\"timestamp\":\"" + System.currentTimeMillis()
				+ "\",\"error\":1},\"errors\":[{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}]}}";
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object value) {
		if (!(value instanceof Map))
			throw new IllegalArgumentException("not an object");
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object value) {
		if (!(value instanceof List))
			throw new IllegalArgumentException("not an array");
		return (List<Object>) value;
	}

	/** A small JSON reader: objects, arrays, strings, numbers, true, false and null. */
	private static final class Json {
		private final String text;
		private int at;

		Json(String text) {
			this.text = text == null ? "" : text;
		}

		Object parse() {
			Object value = value();
			if (skipSpace() != 0)
				throw new IllegalArgumentException("text after the value at " + at);
			return value;
		}

		private Object value() {
			char c = skipSpace();
			if (c == '{') {
				Map<String, Object> object = new LinkedHashMap<>();
				at++;
				if (skipSpace() == '}') {
					at++;
					return object;
				}
				do {
					skipSpace();
					String key = string();
					expect(':');
					object.put(key, value());
				} while (next(',', '}'));
				return object;
			}
			if (c == '[') {
				List<Object> array = new ArrayList<>();
				at++;
				if (skipSpace() == ']') {
					at++;
					return array;
				}
				do {
					array.add(value());
				} while (next(',', ']'));
				return array;
			}
			if (c == '"')
				return string();
			for (String word : new String[] { "true", "false", "null" }) {
				if (text.startsWith(word, at)) {
					at += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = at;
			while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0)
				at++;
			if (start == at)
				throw new IllegalArgumentException("unexpected '" + c + "' at " + at);
			return Double.valueOf(text.substring(start, at));
		}

		private String string() {
			expect('"');
			StringBuilder out = new StringBuilder();
			for (char c = take(); c != '"'; c = take()) {
				if (c == '\\') {
					char e = take();
					int simple = "\"\\/bfnrt".indexOf(e);
					if (e == 'u') {
						out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
						at += 4;
					} else if (simple >= 0) {
						out.append("\"\\/\b\f\n\r\t".charAt(simple));
					} else {
						throw new IllegalArgumentException("bad escape at " + at);
					}
				} else {
					out.append(c);
				}
			}
			return out.toString();
		}

		/** After a member: true on the separator, false on the closing bracket. */
		private boolean next(char separator, char close) {
			char c = skipSpace();
			at++;
			if (c == separator || c == close)
				return c == separator;
			throw new IllegalArgumentException("expected '" + separator + "' or '" + close + "' at " + at);
		}

		private void expect(char wanted) {
			if (skipSpace() != wanted)
				throw new IllegalArgumentException("expected '" + wanted + "' at " + at);
			at++;
		}

		private char take() {
			char c = peek();
			at++;
			return c;
		}

		private char peek() {
			if (at >= text.length())
				throw new IllegalArgumentException("unexpected end");
			return text.charAt(at);
		}

		/** @return the next character after white space, or 0 at the end */
		private char skipSpace() {
			while (at < text.length() && Character.isWhitespace(text.charAt(at)))
				at++;
			return at < text.length() ? text.charAt(at) : 0;
		}
	}
}
