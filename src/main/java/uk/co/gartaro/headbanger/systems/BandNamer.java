/*
 * Generates random band names by picking a template and filling each [word] placeholder with a
 * random entry from the word list of the same name, both loaded from data/bands.json. A word entry
 * may end in ':' and four digits that vote for punk, glam, thrash and death. The summed votes
 * choose a MusicStyles value, and glam or thrash names get random umlauts and tildes. init must
 * run before getName, because getName reads the static instance that init creates.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds up band names from a set of configured templates
 *
 */
public class BandNamer {
    public enum MusicStyles {PUNK, GLAM, THRASH, DEATH};

    private Array<String> patterns = new Array<>();
    private ArrayMap<String, Array<String>> words = new ArrayMap<>();
    /**
     * Set only by init and null until then, so calling getName before init throws a
     * NullPointerException.
     */
    public static BandNamer instance;

    public class BandName {
        public String name = "NOBODY";
        public MusicStyles style = MusicStyles.PUNK;
    }
    private BandNamer() {
        loadConfig();
    }
    public static void init() {
        if (instance == null) {
            instance = new BandNamer();
        }
    }
    public static BandName getName() {
        return instance._getName();
    }
    // Matches the [word] placeholders in a pattern
    private static Pattern PATTERN = Pattern.compile("\\[(.*?)\\]");
    private static Pattern VOWELS = Pattern.compile("[aeiou]");

    private BandName _getName() {
        BandName result = new BandName();
        String pattern = patterns.random();
        Matcher m = PATTERN.matcher(pattern);
        // count how many different styles of word we have used
        int punk = 0;
        int glam = 0;
        int thrash = 0;
        int death = 0;
        // The matcher scans the original template while each replacement edits the working copy,
        // so a placeholder used twice is filled twice with independent random picks. A placeholder
        // with no matching word list stays in the name literally.
        while (m.find()) {
            String word = m.group(1);
            if (words.containsKey(word)) {
                String toReplace = "\\["+word+"\\]";
                String repl = words.get(word).random();
                // If the word has a style make a note of it
                if (repl.contains(":")) {
                    String [] split = repl.split(":");
                    repl = split[0];
                    // The number packs one digit per style: 1203 gives punk 1, glam 2, thrash 0,
                    // death 3. A suffix that is not numeric makes parseInt throw.
                    int vals = Integer.parseInt(split[1]);
                    punk += vals / 1000;
                    glam += (vals % 1000 / 100);
                    thrash += (vals % 100 / 10);
                    death += vals % 10;
                }
                pattern = pattern.replaceFirst(toReplace, repl);
            }
        }
        result.name = pattern;
        result.style = getStyle(punk, glam, thrash, death);
        if (result.style == MusicStyles.GLAM || result.style == MusicStyles.THRASH) {
            System.out.printf("Umlautising %s\n", pattern);
            result.name = umlautise(result.name);
        }

        return result;
    }
    // Putting umlauts over the vowels and tildes over n
    private String umlautise(String in) {
        String result = "";
        char c;
        // Each a, e, i, o, u or n in either case is swapped with probability one half, so "Anna"
        // might become "Äñna" or stay unchanged.
        for (int i = 0; i < in.length(); i++) {
            c = in.charAt(i);
            if (c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u' || c == 'n' ||
            c == 'A' || c == 'E' || c == 'I' || c == 'O' || c == 'U' || c == 'N') {
                // Add in some randomness so we get less umlauts!
                if (MathUtils.random() < 0.5f) {
                    c = umlautise(c);
                }
            }
            result += c;
        }
        return result;
    }

    /**
     * Maps one letter to its accented form and returns any other character unchanged.
     */
    private char umlautise(char c) {
        if (c == 'a') {
            return 'ä';
        }
        if (c == 'A') {
            return 'Ä';
        }
        if (c == 'e') {
            return 'ë';
        }
        if (c == 'E') {
            return 'Ë';
        }
        if (c == 'i') {
            return 'ï';
        }
        if (c == 'I') {
            return 'Ï';
        }
        if (c == 'o') {
            return 'ö';
        }
        if (c == 'O') {
            return 'Ö';
        }
        if (c == 'u') {
            return 'ü';
        }
        if (c == 'U') {
            return 'Ü';
        }
        if (c == 'n') {
            return 'ñ';
        }
        if (c == 'N') {
            return 'Ñ';
        }
        return c;
    }
    /**
     Which style of music do they play
     */
    private MusicStyles getStyle(int punk, int glam, int thrash, int death) {
        if (punk > death && punk > glam && punk > thrash && punk > death) {
            return MusicStyles.PUNK;
        }
        if (glam > thrash && glam > death) {
            return MusicStyles.GLAM;
        }
        if (thrash > death) {
            return MusicStyles.THRASH;
        }
        return MusicStyles.DEATH;
    }
    private class WordData {
        public String NOTE;
        public Array<String> patterns;
        public ArrayMap<String, Array<String>> words;
    }
    private void loadConfig() {
        // Parse the music description/band name json
        ObjectMap m = new Json().fromJson(ObjectMap.class, Gdx.files.getFileHandle("data/bands.json", Files.FileType.Internal));
        // Expects "patterns" to be a list of template strings and "words" to be an object whose
        // members are string lists; each list is stored under its member name as a placeholder
        // key.
        patterns.addAll((Array<String>) m.get("patterns"));
        JsonValue wordLists = (JsonValue) m.get("words");
        for (JsonValue key = wordLists.child(); key != null ; key = key.next()) {
            JsonValue vals = wordLists.get(key.name());
            Array<String> array = new Array<>();
            for (JsonValue val = vals.child(); val != null; val = val.next()) {
                array.add(val.asString());
            }
            words.put(key.name, array);
        }

    }

}
