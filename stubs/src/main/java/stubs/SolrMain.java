package stubs;

import org.apache.solr.embedded.JettySolrRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Runs a real Apache Solr (embedded Jetty, 127.0.0.1:8983, context /solr) standing in for the
 * platform's search server, with the cores the app queries: collection1 (the publisher's
 * catalogue), collection3 (institution members) and collection5 (user profiles). The solr home
 * is rebuilt empty on every start under target/solr-home; ServiceStub indexes the seed data.
 * Usage: SolrMain [confDir] [homeDir] [port]
 */
public class SolrMain {

    static final String[] CORES = {"collection1", "collection3", "collection5"};

    public static void main(String[] args) throws Exception {
        Path conf = Paths.get(args.length > 0 ? args[0] : "solr-conf");
        Path home = Paths.get(args.length > 1 ? args[1] : "target/solr-home").toAbsolutePath();
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8983;

        if (Files.exists(home)) {
            try (Stream<Path> walk = Files.walk(home)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(home);
        Files.writeString(home.resolve("solr.xml"), "<solr></solr>\n");
        for (String core : CORES) {
            Path coreConf = Files.createDirectories(home.resolve(core).resolve("conf"));
            Files.writeString(home.resolve(core).resolve("core.properties"), "name=" + core + "\n");
            for (String f : new String[] {"solrconfig.xml", "schema.xml"}) {
                Files.copy(conf.resolve(f), coreConf.resolve(f), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        JettySolrRunner solr = new JettySolrRunner(home.toString(), "/solr", port);
        solr.start();
        System.out.println("Solr running at " + solr.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                solr.stop();
            } catch (Exception ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
