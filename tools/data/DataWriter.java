import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Writes the game's resource files under a resources root (args[0]):
 * /mid/resources/* (sprite table, animations, actors, pictures), the logo, the digit strips
 * and the sound in this file; /mid/script/* in WorldData.
 */
public class DataWriter {

    public static void main(String[] args) throws IOException {
        File root = new File(args[0]);
        Sprites.write(root);
        WorldData.write(root);
    }

    /** Writes data to root + path, making the folders. */
    static void save(File root, String path, byte[] data) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }

    /**
     * Bit writer matching the game's BitReader: bits of each byte lowest first, values lowest bit
     * first; s12 is 12-bit sign-magnitude; strings are int32 length + UTF-8 bytes; a byte block is
     * aligned, led by the marker 'a'.
     */
    static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur;
        private int used;

        Bits bits(int value, int count) {
            for (int i = 0; i < count; i++) {
                cur |= ((value >>> i) & 1) << used;
                if (++used == 8) {
                    out.write(cur);
                    cur = 0;
                    used = 0;
                }
            }
            return this;
        }

        Bits i32(int v) { return bits(v, 32); }
        Bits s16(int v) { return bits(v, 16); }
        Bits b8(int v) { return bits(v, 8); }
        Bits bool(boolean v) { return bits(v ? 1 : 0, 1); }

        Bits s12(int v) {
            if (v < -2047 || v > 2047) {
                throw new IllegalArgumentException("s12 out of range: " + v);
            }
            return bits(v < 0 ? (-v) | 0x800 : v, 12);
        }

        Bits str(String s) {
            byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            i32(b.length);
            for (int i = 0; i < b.length; i++) {
                b8(b[i]);
            }
            return this;
        }

        /** int32 length, then the reader's readBytes layout: drop the partial byte, 'a', raw bytes. */
        Bits block(byte[] data) {
            i32(data.length);
            if (used > 0) {
                out.write(cur);
                cur = 0;
                used = 0;
            }
            out.write('a');
            out.write(data, 0, data.length);
            return this;
        }

        byte[] toBytes() {
            if (used > 0) {
                out.write(cur);
                cur = 0;
                used = 0;
            }
            return out.toByteArray();
        }
    }
}

/**
 * The sprite part: /mid/resources/table.bin, ani_N.bin, actor_N.bin, pic_N.bin, the logo, the
 * twelve digit strips and the sound. The art is blank: plain rectangles, one colour per kind.
 *
 * Id plan (the world data uses these ranges):
 * - animation entries (new AnimationPlayer(id)), 0..699, each a 2-frame loop of 3 ticks a frame,
 *   with a body box (1), an attack box (2, the body grown by 12 on each side) and a touch box (4)
 *   (the falls, DEATH, only the touch box):
 *   HERO_ANIM 0..59, ENEMY_ANIM 60..159, NPC_ANIM 160..259, PROP_ANIM 260..359 (props, map
 *   objects, tiles), EFFECT_ANIM 360..499 (sparks, skill effects, projectiles), ICON_ANIM
 *   500..599, UI_ANIM 600..699 (loading 641-643, map arrows 632-635, progress 637, help 638).
 * - actor entries (new Sprite(id), Equipment stat ids, map actor ids), 0..599:
 *   HERO_PART 0..7 (the hero animations draw all eight; equipment replaces them),
 *   EQUIP_LOOK 8..99 (each a different colour), ENEMY 100..199, NPC 200..299, PROP 300..399,
 *   EFFECT 400..423, SHADOW 424 (a flat dark patch centred on the feet), UI 425..599 (panels,
 *   buttons, icons).
 * - pictures: 0 = map tiles (16x16 frames: 0 grass, 1 path, 2 wall, 3 water), 1 = UI block.
 */
class Sprites {
    static final int HERO_ANIM = 0, ENEMY_ANIM = 60, NPC_ANIM = 160, PROP_ANIM = 260,
            EFFECT_ANIM = 360, ICON_ANIM = 500, UI_ANIM = 600, ANIM_END = 700;
    static final int HERO_PART = 0, EQUIP_LOOK = 8, ENEMY = 100, NPC = 200, PROP = 300,
            EFFECT = 400, SHADOW = 424, UI = 425, ACTOR_END = 600;
    static final int TILE = 16;
    /**
     * The hero's and the enemies' sequence 2 is their fall: its frames carry only the touch box,
     * no body box, so a dying actor takes no more blows.
     */
    static final int DEATH = 2;
    /**
     * The enemies' sequence 1 is their strike: 2 ticks with the attack box, then 20 ticks without
     * it, so a strike lands once and the enemy pauses after it.
     */
    static final int STRIKE = 1;
    /**
     * The hero's sequence 3 is the cast of a wave skill: its last frame lasts one tick, so the
     * wave, started on that frame, starts as few times as the skill allows.
     */
    static final int CAST = 3;

    /** Animation files by kind: first entry, entry count, look (actor entry), size. */
    private static final int[][] ANIMS = {
        {HERO_ANIM, ENEMY_ANIM - HERO_ANIM, -1, 12, 20},
        {ENEMY_ANIM, NPC_ANIM - ENEMY_ANIM, ENEMY, 14, 18},
        {NPC_ANIM, PROP_ANIM - NPC_ANIM, NPC, 12, 20},
        {PROP_ANIM, EFFECT_ANIM - PROP_ANIM, PROP, 16, 16},
        {EFFECT_ANIM, ICON_ANIM - EFFECT_ANIM, EFFECT, 10, 10},
        {ICON_ANIM, UI_ANIM - ICON_ANIM, UI, 16, 16},
        {UI_ANIM, ANIM_END - UI_ANIM, -2, 16, 16},
    };

    /** Hero parts: x, y, w, h, colour (feet at 0, 0). */
    private static final int[][] HERO_PARTS = {
        {-6, -20, 12, 20, 0x2050e0},  // body
        {-4, -26, 8, 6, 0xf0c090},    // head
        {6, -18, 3, 12, 0xc0c0c0},    // weapon
        {-6, -16, 12, 6, 0x3030a0},   // armour
        {-4, -28, 8, 3, 0x806020},    // helmet
        {-6, -2, 12, 2, 0x604020},    // boots
        {-9, -18, 3, 8, 0x808080},    // shield
        {-5, -10, 10, 2, 0xa08000},   // belt
    };

    /**
     * Actor files by kind: first entry, entry count, w, h, colour. The hero parts and the
     * equipment looks share file 0, so a look that replaces a part loads with the hero.
     */
    private static final int[][] ACTORS = {
        {HERO_PART, ENEMY - HERO_PART, 0, 0, 0},
        {ENEMY, NPC - ENEMY, 14, 18, 0xd02020},
        {NPC, PROP - NPC, 12, 20, 0x20a040},
        {PROP, EFFECT - PROP, 16, 16, 0x8b5a2b},
        {EFFECT, UI - EFFECT, 10, 10, 0xffd000},
        {UI, ACTOR_END - UI, 16, 16, 0x707888},
    };

    static void write(File root) throws IOException {
        String res = "mid/resources/";
        DataWriter.Bits t = new DataWriter.Bits();
        t.i32(2);                                   // pictures
        t.s12(ACTORS.length);
        for (int k = 0; k < ACTORS.length; k++) {
            t.s12(ACTORS[k][1]);
        }
        t.i32(ACTOR_END);
        for (int k = 0; k < ACTORS.length; k++) {
            for (int f = 0; f < ACTORS[k][1]; f++) {
                t.s12(k).s12(f);
            }
        }
        t.s12(ANIMS.length);
        for (int k = 0; k < ANIMS.length; k++) {
            t.s12(ANIMS[k][1]);
        }
        t.i32(ANIM_END);
        for (int k = 0; k < ANIMS.length; k++) {
            for (int s = 0; s < ANIMS[k][1]; s++) {
                t.s12(k).s12(s);
            }
        }
        t.s12(0);                                   // palettes
        DataWriter.save(root, res + "table.bin", t.toBytes());

        for (int k = 0; k < ACTORS.length; k++) {
            DataWriter.save(root, res + "actor_" + k + ".bin", actorFile(k));
        }
        for (int k = 0; k < ANIMS.length; k++) {
            DataWriter.save(root, res + "ani_" + k + ".bin", animFile(ANIMS[k]));
        }
        DataWriter.save(root, res + "pic_0.bin", picFile("tiles",
                new int[] {0x3c8c3c, 0xc8b070, 0x606060, 0x3060c0}, TILE, TILE));
        DataWriter.save(root, res + "pic_1.bin", picFile("ui", new int[] {0x8090a0}, 16, 16));

        BufferedImage logo = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        fill(logo, 0, 0, 120, 60, 0x203040);
        fill(logo, 4, 4, 112, 52, 0x5070a0);
        DataWriter.save(root, "logo/xunyang/logo.png", png(logo));

        String[] digits = {"num", "num_gold", "num_green", "num_red", "num_yellow", "num_skill",
            "num_skill_add", "num_skill_minus", "num19", "num23", "num_hurt", "num_hurt_extra"};
        int[] colours = {0xffffff, 0xffd040, 0x40e040, 0xff4040, 0xffff40, 0x40e0ff,
            0x40ff80, 0xff8040, 0xffffff, 0xffffff, 0xff3030, 0xff9000};
        for (int i = 0; i < digits.length; i++) {
            DataWriter.save(root, "resources/image/" + digits[i] + ".png", digitStrip(colours[i]));
        }
        DataWriter.save(root, "sound/sound.mid", midi());
    }

    /** One frame per entry, each a single filled rectangle at 0, 0. */
    private static byte[] actorFile(int k) {
        int[] a = ACTORS[k];
        int n = a[1];
        DataWriter.Bits b = new DataWriter.Bits();
        b.i32(n);
        for (int f = 0; f < n; f++) {
            b.b8(1).s12(f);
        }
        b.i32(n);
        for (int f = 0; f < n; f++) {
            boolean shadow = a[0] + f == SHADOW;
            b.bool(false).s12(f).s12(shadow ? -6 : 0).s12(shadow ? -2 : 0).b8(0);
        }
        b.i32(n);
        for (int f = 0; f < n; f++) {
            int w = a[2], h = a[3], c = a[4];
            if (k == 0 && f < EQUIP_LOOK) {
                w = HERO_PARTS[f][2];
                h = HERO_PARTS[f][3];
                c = HERO_PARTS[f][4];
            } else if (k == 0) {
                w = 8;
                h = 8;
                c = Color.HSBtoRGB(f * 0.137f, 0.8f, 0.9f) & 0xffffff;
            } else if (a[0] + f == SHADOW) {
                w = 12;
                h = 4;
                c = 0x303030;
            }
            b.s12(w).s12(h).i32(c).bool(true);
        }
        b.i32(0);
        return b.toBytes();
    }

    /**
     * Sequence s plays frames 2s and 2s+1; the second frame is drawn one pixel higher. Hero frames
     * draw the eight hero parts, UI frames picture 1, the others the kind's look.
     */
    private static byte[] animFile(int[] a) {
        int n = a[1], look = a[2], w = a[3], h = a[4];
        boolean hero = look == -1, ui = look == -2;
        int parts = hero ? HERO_PARTS.length : 1;
        DataWriter.Bits b = new DataWriter.Bits();
        b.i32(n);
        boolean enemy = a[0] == ENEMY_ANIM;
        for (int s = 0; s < n; s++) {
            if (enemy && s == STRIKE) {
                b.b8(2).s12(2 * s).b8(2).s12(2 * s + 1).b8(20);
            } else if (hero && s == CAST) {
                b.b8(2).s12(2 * s).b8(3).s12(2 * s + 1).b8(1);
            } else {
                b.b8(2).s12(2 * s).b8(3).s12(2 * s + 1).b8(3);
            }
        }
        int frames = 2 * n;
        b.i32(frames);
        for (int f = 0; f < frames; f++) {
            b.b8(parts);
            for (int p = 0; p < parts; p++) {
                b.s16((f % 2) * parts + p);
            }
        }
        for (int f = 0; f < frames; f++) {
            if (f / 2 == DEATH && (hero || enemy)) {
                b.b8(1).s12(2);
            } else if (f == 2 * STRIKE + 1 && enemy) {
                b.b8(2).s12(0).s12(2);
            } else {
                b.b8(3).s12(0).s12(1).s12(2);
            }
        }
        b.i32(2 * parts);
        for (int bob = 0; bob < 2; bob++) {
            for (int p = 0; p < parts; p++) {
                int x = hero ? HERO_PARTS[p][0] : -w / 2;
                int y = (hero ? HERO_PARTS[p][1] : -h) - bob;
                b.bool(ui).s12(p).s12(x).s12(y).b8(0);
            }
        }
        if (ui) {
            b.i32(1).s12(1).b8(0);
            b.i32(0);
        } else {
            b.i32(0);
            b.i32(parts);
            for (int p = 0; p < parts; p++) {
                b.i32(hero ? HERO_PART + p : look);
            }
        }
        b.i32(3);
        b.b8(1).s12(-w / 2).s12(-h).s12(w).s12(h);
        b.b8(2).s12(-w / 2 - 12).s12(-h - 12).s12(w + 24).s12(h + 24);
        b.b8(4).s12(-w / 2).s12(-h).s12(w).s12(h);
        return b.toBytes();
    }

    /** A strip of plain frames, one colour each, with a darker edge. */
    private static byte[] picFile(String name, int[] colours, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w * colours.length, h, BufferedImage.TYPE_INT_RGB);
        DataWriter.Bits b = new DataWriter.Bits();
        b.str(name).s12(colours.length);
        for (int i = 0; i < colours.length; i++) {
            fill(img, i * w, 0, w, h, darker(colours[i]));
            fill(img, i * w + 1, 1, w - 2, h - 2, colours[i]);
            b.s12(i * w).s12(0).s12(w).s12(h);
        }
        b.block(png(img));
        return b.toBytes();
    }

    /** 3x5 digit shapes, one row of bits (high bit left) per line. */
    private static final int[][] GLYPHS = {
        {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
        {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
    };

    /** Ten 8x12 cells with digits 0..9 drawn at twice the glyph size on a clear ground. */
    private static byte[] digitStrip(int colour) throws IOException {
        BufferedImage img = new BufferedImage(80, 12, BufferedImage.TYPE_INT_ARGB);
        for (int d = 0; d < 10; d++) {
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((GLYPHS[d][row] >> (2 - col) & 1) != 0) {
                        fill(img, d * 8 + 1 + col * 2, 1 + row * 2, 2, 2, 0xff000000 | colour);
                    }
                }
            }
        }
        return png(img);
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    private static int darker(int c) {
        return ((c >> 17 & 0x7f) << 16) | ((c >> 9 & 0x7f) << 8) | (c >> 1 & 0x7f);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A format-0 MIDI file: four quarter notes (C E G C) on a piano at 120 bpm. */
    private static byte[] midi() {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        int[] notes = {60, 64, 67, 72};
        byte[] head = {0, (byte) 0xc0, 0};          // program change: piano
        track.write(head, 0, head.length);
        for (int i = 0; i < notes.length; i++) {
            byte[] ev = {0, (byte) 0x90, (byte) notes[i], 100, (byte) 0x83, 0x60, (byte) 0x80, (byte) notes[i], 0};
            track.write(ev, 0, ev.length);
        }
        byte[] end = {0, (byte) 0xff, 0x2f, 0};
        track.write(end, 0, end.length);
        byte[] t = track.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] hdr = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 1, (byte) 0xe0,
            'M', 'T', 'r', 'k', 0, 0, (byte) (t.length >> 8), (byte) t.length};
        out.write(hdr, 0, hdr.length);
        out.write(t, 0, t.length);
        return out.toByteArray();
    }
}
