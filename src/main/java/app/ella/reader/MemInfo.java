/*
 * Returns a /proc/meminfo field in bytes. The first line containing keyName is split on
 * whitespace, and its second token, in kB, is multiplied by 1024, so "MemTotal: 2048 kB" gives
 * 2097152. Any failure, including an absent key, returns -1.
 */
package app.ella.reader;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemInfo {
    public static long readMemInfo(String keyName) {
        long memTotal = -1;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String line;
            do {
                line = bufferedReader.readLine();
            } while (line != null && !line.contains(keyName));
            bufferedReader.close();
            String[] valueLineArray = line.split("\\s+");
            memTotal = Long.valueOf(valueLineArray[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return memTotal * 1024L;
    }
}
