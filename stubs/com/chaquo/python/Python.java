// Stand-in for Chaquopy's Python runtime (com.chaquo.python.Python). The app's Python modules run in
// one child process of this machine's /usr/bin/python3, started on first use, that imports them from
// the folder named by the system property chaquopy.module.path (default: src/main/python). Calls and
// their results cross as JSON lines; the lines that the modules write to sys.stdout and sys.stderr
// come back as they are written and go to the streams that sys["stdout"] and sys["stderr"] hold.
package com.chaquo.python;

import com.chaquo.python.android.AndroidPlatform;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Python {

    private static final String PYTHON = "/usr/bin/python3";
    private static final char MARK = '\u001e';

    // Run as `python3 -c RUNNER <module folder>`: each request line {"id", "module", "function",
    // "args"} on stdin is run in its own thread (a null function only imports the module); the reply
    // {"id", "result"} or {"id", "error"} and the written lines {"out": line} / {"err": line} go to
    // stdout, each after the MARK character.
    private static final String RUNNER = """
            import importlib, json, sys, threading
            channel, lock = sys.stdout, threading.Lock()

            def send(message):
                with lock:
                    channel.write(chr(30) + json.dumps(message) + chr(10))
                    channel.flush()

            class LineStream:
                def __init__(self, key):
                    self.key, self.rest, self.lock = key, '', threading.Lock()
                def write(self, text):
                    with self.lock:
                        *lines, self.rest = (self.rest + text).split(chr(10))
                    for line in lines:
                        send({self.key: line})
                    return len(text)
                def flush(self):
                    pass
                def isatty(self):
                    return False

            def run(request):
                try:
                    module = importlib.import_module(request['module'])
                    function = request['function']
                    result = getattr(module, function)(*request['args']) if function else None
                    send({'id': request['id'], 'result': result})
                except BaseException as e:
                    send({'id': request['id'], 'error': f'{type(e).__name__}: {e}'})

            sys.path.insert(0, sys.argv[1])
            sys.stdout, sys.stderr = LineStream('out'), LineStream('err')
            for line in sys.stdin:
                threading.Thread(target=run, args=(json.loads(line),), daemon=True).start()
            """;

    private static Python instance;

    /**
     * Here the platform is ignored and each call makes a fresh instance, while Chaquopy starts a
     * single interpreter set up from that platform.
     */
    public static synchronized void start(AndroidPlatform platform) {
        instance = new Python();
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized Python getInstance() {
        if (instance == null) throw new IllegalStateException("Python is not started");
        return instance;
    }

    private final PyObject sys = new PyObject();
    private final PyObject console = new PyObject.ConsoleModule();
    private Child child;
    private int nextId;

    private Python() {
        sys.put("stdout", new PyObject.Stream(false));
        sys.put("stderr", new PyObject.Stream(true));
    }

    /**
     * Here sys is a plain map holding two streams, and the console module only makes
     * ConsoleOutputStream. Any other name is imported in a separate python3 process, not an
     * embedded interpreter, and an import error arrives as a RuntimeException reading "Type:
     * message" rather than as Chaquopy's PyException.
     */
    public PyObject getModule(String name) {
        switch (name) {
            case "sys": return sys;
            case "chaquopy.utils.console": return console;
            default:
                call(name, null);
                return new PyObject.Module(this, name);
        }
    }

    /** Runs module.function(args) in the child (only imports the module if function is null). */
    PyObject call(String module, String function, Object... args) {
        CompletableFuture<JSONObject> reply = new CompletableFuture<>();
        try {
            synchronized (this) {
                if (child == null || child.closed) child = new Child();
                int id = nextId++;
                child.pending.put(id, reply);
                JSONObject request = new JSONObject()
                        .put("id", id)
                        .put("module", module)
                        .put("function", function == null ? JSONObject.NULL : function)
                        .put("args", new JSONArray(Arrays.asList(args)));
                child.requests.write(request + "\n");
                child.requests.flush();
            }
            JSONObject answer = reply.join();
            if (answer.has("error")) throw new RuntimeException(answer.getString("error"));
            return new PyObject.Value(answer.opt("result"));
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands one line to the stream that sys[name] holds now. */
    private void write(String name, String line) {
        try {
            PyObject stream = sys.get(name);
            if (stream != null) stream.writeLine(line);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private final class Child {
        final Process process;
        final Writer requests;
        final Map<Integer, CompletableFuture<JSONObject>> pending = new ConcurrentHashMap<>();
        boolean closed;

        Child() throws IOException {
            String folder = System.getProperty("chaquopy.module.path", "src/main/python");
            ProcessBuilder builder = new ProcessBuilder(PYTHON, "-c", RUNNER, new File(folder).getAbsolutePath());
            builder.environment().put("PYTHONIOENCODING", "utf-8");
            process = builder.start();
            requests = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            daemon(() -> readReplies(process.getInputStream()));
            daemon(() -> readLines(process.getErrorStream()));
        }

        private void readReplies(InputStream stream) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.isEmpty() || line.charAt(0) != MARK) {
                        write("stdout", line);
                        continue;
                    }
                    JSONObject message = new JSONObject(line.substring(1));
                    if (message.has("out")) write("stdout", message.getString("out"));
                    else if (message.has("err")) write("stderr", message.getString("err"));
                    else pending.remove(message.getInt("id")).complete(message);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                process.destroy();
                synchronized (Python.this) {
                    closed = true;
                    JSONObject gone = new JSONObject();
                    try {
                        gone.put("error", "python3 exited");
                    } catch (JSONException ignored) {
                    }
                    for (CompletableFuture<JSONObject> reply : pending.values()) reply.complete(gone);
                }
            }
        }

        private void readLines(InputStream stream) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) write("stderr", line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void daemon(Runnable body) {
            Thread thread = new Thread(body, "python3");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
