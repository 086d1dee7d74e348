// Stand-in for the bus operator's departure pages, which can't be had here. Serves, on localhost
// port 8080 only, a page per station of timetable.txt, computed at request time: its
// tableMenuCell table has a row per line and destination with a departure still to come today
// (line, destination, minutes to it, minutes to the one after or "-"); a station with nothing
// left today gets a page without the table.
// Start from the project's root: java stubs/departures/DepartureServer.java [timetable]
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class DepartureServer {
    public static void main(String[] args) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/departures/timetable.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int now = LocalTime.now().toSecondOfDay() / 60;
            boolean known = false;
            StringBuilder table = new StringBuilder();
            for (String[] row : rows) {
                if (!row[0].equals(path)) continue;
                known = true;
                List<Integer> coming = new ArrayList<>();
                for (int time : times(row[3])) if (time >= now) coming.add(time - now);
                if (coming.isEmpty()) continue;
                table.append("<tr><td align=\"right\">").append(row[1]).append("</td><td align=\"left\">").append(row[2])
                        .append("</td><td align=\"right\">").append(coming.get(0)).append("</td><td align=\"right\">")
                        .append(coming.size() > 1 ? coming.get(1) : "-").append("</td></tr>\n");
            }
            String page = "<html><body><h1>" + path.substring(1) + "</h1>\n"
                    + (table.length() > 0 ? "<table class=\"tableMenuCell\">\n" + table + "</table>\n" : "<p>No more departures today.</p>\n")
                    + "</body></html>\n";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Departure pages on http://localhost:8080/");
    }

    /** The minutes of the day of "HH:MM" and "HH:MM-HH:MM/every" entries, in order. */
    static List<Integer> times(String departures) {
        List<Integer> times = new ArrayList<>();
        for (String entry : departures.trim().split("\\s+")) {
            String[] range = entry.split("[-/]");
            int first = minutes(range[0]);
            int last = range.length == 3 ? minutes(range[1]) : first;
            int every = range.length == 3 ? Integer.parseInt(range[2]) : 1;
            for (int time = first; time <= last; time += every) times.add(time);
        }
        return times;
    }

    static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }
}
