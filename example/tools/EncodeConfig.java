/*
 * Writes the game's assets/road7_config.properties in the encoding SDKInfoCache reads, from the
 * plain settings beside this file. Run from the repository root:
 *   java example/tools/EncodeConfig.java [plain input] [encoded output]
 * Each line is encoded on its own: every GBK byte b becomes three letters. With x = b ^ 15 and an
 * offset k (0..4, by position), they are 'A' + k + (x & 15), 'A' + k + 1 + (x >> 4) and 'A' + 2k.
 */
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class EncodeConfig {
    public static void main(String[] args) throws IOException {
        String in = args.length > 0 ? args[0] : "example/tools/road7_config.plain.properties";
        String out = args.length > 1 ? args[1] : "example/assets/road7_config.properties";
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(in), StandardCharsets.UTF_8)) {
            lines.add(encode(line));
        }
        Files.write(Paths.get(out), lines, StandardCharsets.US_ASCII);
    }

    static String encode(String line) {
        StringBuilder text = new StringBuilder();
        byte[] bytes = line.getBytes(Charset.forName("GBK"));
        for (int i = 0; i < bytes.length; i++) {
            int x = (bytes[i] ^ 15) & 0xFF, k = i % 5;
            text.append((char) ('A' + k + (x & 15))).append((char) ('A' + k + 1 + (x >> 4))).append((char) ('A' + 2 * k));
        }
        return text.toString();
    }
}
