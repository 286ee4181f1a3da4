import java.io.File;
import java.io.IOException;

/**
 * The script part: /mid/script/base.bin, stage_0.bin (town), stage_1.bin (field), map_0.bin (the
 * world map) and mission_0.bin, in the layouts the game's readers read (Registry.loadData,
 * StageScript.loadStage, MapData, Task).
 *
 * The sprite ids below are the ones this data refers to, taken from the sprite part's ranges (A_:
 * animation entry, S_: actor entry, P_: picture).
 */
class WorldData {
    static final int A_HERO = Sprites.HERO_ANIM;
    static final int A_HERO_ATTACK = Sprites.HERO_ANIM + 1;
    /** The hero's cast, whose last frame lasts one tick. */
    static final int A_HERO_CAST = Sprites.HERO_ANIM + Sprites.CAST;
    static final int A_ENEMY = Sprites.ENEMY_ANIM;
    static final int A_ENEMY_ATTACK = Sprites.ENEMY_ANIM + 1;
    static final int A_NPC = Sprites.NPC_ANIM;
    static final int A_PROP = Sprites.PROP_ANIM;
    static final int A_PROP_BROKEN = Sprites.PROP_ANIM + 1;
    /** Hit spark, level-up, revive, NPC marks. */
    static final int A_EFFECT = Sprites.EFFECT_ANIM;
    /** The visible stage exit. */
    static final int A_EXIT = Sprites.EFFECT_ANIM + 1;
    /** A tile of the wave skill. */
    static final int A_WAVE = Sprites.EFFECT_ANIM + 2;
    /** The flying sword. */
    static final int A_BOLT = Sprites.EFFECT_ANIM + 3;
    static final int S_SHADOW = Sprites.SHADOW;
    static final int S_FADE = Sprites.UI + 1;
    static final int S_ITEM = Sprites.UI + 2;
    static final int S_EQUIP = Sprites.UI + 3;
    static final int S_SKILL = Sprites.UI + 4;
    static final int S_TREASURE = Sprites.UI + 5;
    /** Map tiles: frames 0 and 1 the grounds, 2 the wall. */
    static final int P_TILES = 0;

    static final int TOWN = 0;
    static final int FIELD = 1;
    static final String TOWN_TITLE = "小镇";
    static final String FIELD_TITLE = "野外";

    /** The picture of the story page. */
    static final int S_STORY = Sprites.UI + 6;

    // item (Structure) ids
    static final int POTION = 0;
    static final int PORTAL = 1;
    static final int HIDE = 2;
    // equipment ids: one per slot, 3 is the sword
    static final int SWORD = 3;
    // NPC ids
    static final int NPC_ELDER = 0;
    static final int NPC_GROCER = 1;
    static final int NPC_COUPONS = 2;
    static final int NPC_SMITH = 3;
    static final int NPC_STORAGE = 4;
    static final int NPC_STORYTELLER = 5;
    static final String[] NPC_NAMES = {"村长", "杂货商", "点券商人", "铁匠", "仓库管理员", "说书人"};
    /** Where each NPC stands in the town. */
    static final int[][] NPC_PLACES = {{9, 5}, {3, 4}, {5, 4}, {12, 4}, {15, 4}, {9, 12}};

    static void write(File root) throws IOException {
        DataWriter.save(root, "mid/script/base.bin", base());
        DataWriter.save(root, "mid/script/stage_0.bin", town());
        DataWriter.save(root, "mid/script/stage_1.bin", field());
        DataWriter.save(root, "mid/script/map_0.bin", worldMap());
        DataWriter.save(root, "mid/script/mission_0.bin", mission());
    }

    /** A section separator: a string the reader reads and drops. */
    static void sep(DataWriter.Bits b) {
        b.str("");
    }

    /** Direction-indexed animation ids; ScriptData kind 2 has two directions. */
    static void dirs(DataWriter.Bits b, int anim) {
        b.s12(anim).s12(anim);
    }

    /** An NPC look: ScriptData kind 2 with idle and walk, header (idle, walk). */
    static void npcLook(DataWriter.Bits b, int anim) {
        b.b8(2).bool(false).b8(2);
        b.b8(0);
        dirs(b, anim);
        b.b8(1);
        dirs(b, anim);
        b.b8(0).b8(1);
    }

    /**
     * A fighter's ScriptData (ProgramDefinition): entries 0 idle, 1 walk, 2 hurt, 3 death (the
     * fall, which has no body box), 4 wait, then the given extra entries; header (idle, walk,
     * hurt, death, wait).
     */
    static void fighterStart(DataWriter.Bits b, int anim, int extra) {
        b.b8(2).bool(false).b8(5 + extra);
        b.b8(0);
        dirs(b, anim);
        b.b8(1);
        dirs(b, anim);
        b.b8(2);
        dirs(b, anim);
        b.b8(5);
        dirs(b, anim + Sprites.DEATH);
        b.b8(6);
        dirs(b, anim);
    }

    static void fighterEnd(DataWriter.Bits b) {
        b.b8(0).b8(1).b8(2).b8(3).b8(4);
    }

    /** Skill shapes: one hit on the hero's tile, a wave in the four facings, a flying sword. */
    static final int HIT = 0, WAVE = 1, BOLT = 2;

    /**
     * A hero skill (StageData): name, description, icon, its animation, energy cost, its effect,
     * exp per hit, the overlay animation. The effect by shape:
     * - HIT: one hit on the hero's tile (ShapedAction: the effect animation per direction, no
     *   values, a grid of three rows by two frames: stun, end camera pan, flash; then limit, mode
     *   and the damage and its growth per level);
     * - WAVE: at the last frame of the hero's cast, a wave (SkillPage) spreads from the hero's tile
     *   in the four facings, one tile every 2 ticks out to 3 tiles (EffectTemplate: radius and its
     *   growth, ring time in ms, tiles between rings; the object put on each tile: animation,
     *   damage and its growth per level, the same grid; variant 1, the four facings);
     * - BOLT: at the last frame of the cast, a flying sword (ShieldEffect, four directions, a
     *   PageScreen projectile) leaves in the hero's facing at 6 pixels a tick; it stops at the
     *   first enemy it hits or at a wall and shows a spark (flags: stop on a hit, no knockback;
     *   damage and its growth, the spark, the flying animation).
     */
    static void skill(DataWriter.Bits b, String name, String text, int cost, int damage, int exp, int shape) {
        b.b8(4);
        b.bool(true).str(name).str(text).b8(0).b8(0);
        b.bool(false).bool(false);
        b.bool(true).s16(S_SKILL);
        int cast = shape == HIT ? A_HERO_ATTACK : A_HERO_CAST;
        b.s16(cast).s16(cast);
        b.i32(cost);
        b.b8(1);
        b.b8(shape == HIT ? 0 : shape == WAVE ? 2 : 1);
        dirs(b, A_EFFECT);
        if (shape == HIT) {
            b.b8(0);
            grid(b);
            b.s12(0).b8(0).s12(damage).s12(10).s12(0).s12(0);
        } else if (shape == WAVE) {
            b.b8(0).b8(3).s12(0).s16(100).b8(1);
            b.s12(A_WAVE).s12(damage).s12(10);
            grid(b);
            b.b8(1);
        } else {
            b.b8(0).b8(6).b8(0);
            b.bool(true).bool(false).b8(damage).s12(10).s12(A_EFFECT);
            b.s12(A_BOLT);
        }
        b.i32(exp);
        b.s16(A_EFFECT).s16(A_EFFECT);
    }

    /** A hit grid of three rows (stun, end camera pan, flash) by two frames, all off. */
    static void grid(DataWriter.Bits b) {
        b.b8(3);
        for (int row = 0; row < 3; row++) {
            b.b8(2).bool(false).bool(false);
        }
    }

    /** A loot entry: kind 0 an item, 1 equipment, 2 money; count (or money), chance in percent. */
    static void loot(DataWriter.Bits b, int kind, int id, int amount) {
        b.b8(kind).i32(amount).b8(100);
        if (kind == 0 || kind == 1) {
            b.s12(id);
        }
    }

    /** The empty script. */
    static void noScript(DataWriter.Bits b) {
        b.s12(0);
    }

    /** A piece of equipment: slot, name, price, one stat bonus; its look replaces the slot's part. */
    static void equipment(DataWriter.Bits b, int slot, String name, int price, int stat, int value) {
        b.b8(slot).str(name).s12(S_EQUIP).i32(price);
        for (int i = 0; i < 7; i++) {
            b.bool(i == stat);
            if (i == stat) {
                b.s12(value);
            }
        }
        for (int i = 0; i < 4; i++) {
            b.bool(false);
        }
        b.b8(0);
        int[] sizes = {5, 10, 7, 4, 4};
        for (int i = 0; i < sizes[slot]; i++) {
            b.s12(Sprites.EQUIP_LOOK + slot);
        }
    }

    static byte[] base() {
        DataWriter.Bits b = new DataWriter.Bits();
        // NPC looks
        b.i32(1);
        npcLook(b, A_NPC);
        sep(b);
        // drop table: 0 a wolf hide, 1 money
        b.i32(2);
        loot(b, 0, HIDE, 1);
        loot(b, 2, 0, 30);
        // enemy Character: looks and moves, AI, one stat variant
        b.i32(1);
        fighterStart(b, A_ENEMY, 1);
        // the strike (TimedHit): power, no knockback, no stun
        b.b8(8);
        dirs(b, A_ENEMY_ATTACK);
        b.s12(3).bool(false).bool(false).s12(0);
        fighterEnd(b);
        b.b8(1);
        enemyAi(b);
        b.b8(1);
        b.str("野狼");
        // MapActor id, level, exp, max hp, speed, defence level, power, armour %, evade, accuracy
        int[] stats = {2, 1, 25, 60, 2, 1, 6, 0, 0, 0};
        for (int i = 0; i < stats.length; i++) {
            b.i32(stats[i]);
        }
        b.bool(false).bool(false).bool(false);
        b.b8(2).s12(0).s12(1);
        sep(b);
        // enemy types: Character 0, variant 0, AI 0
        b.i32(1);
        b.s12(0).b8(0).b8(0);
        sep(b);
        hero(b);
        sep(b);
        // NPCs: name, look
        b.i32(NPC_NAMES.length);
        for (int i = 0; i < NPC_NAMES.length; i++) {
            b.str(NPC_NAMES[i]).s12(0);
        }
        sep(b);
        // hit spark, exit marker, wait refresh, second spark, level-up, level-up banner, revive,
        // overlay, shadow (actor), loot, fade image (actor)
        b.s12(A_EFFECT).s12(A_EXIT).s12(A_EFFECT).s12(A_EFFECT);
        b.s12(A_EFFECT).s12(A_EFFECT).s12(A_EFFECT).s12(A_EFFECT);
        b.s12(S_SHADOW).s12(S_TREASURE).s12(S_FADE);
        // the two NPC marks
        b.s12(A_EFFECT).s12(A_EFFECT);
        // prop looks: standing, broken
        b.b8(1);
        b.s12(A_PROP).s12(A_PROP_BROKEN);
        // the hotkey's mystery shop: NPC 0's state picks the shop
        b.s12(NPC_ELDER);
        hotkeyScript(b);
        sep(b);
        items(b);
        sep(b);
        b.i32(5);
        equipment(b, 0, "布帽", 50, 4, 2);
        equipment(b, 1, "布衣", 80, 4, 3);
        equipment(b, 2, "布鞋", 40, 3, 2);
        equipment(b, 3, "木剑", 100, 6, 5);
        equipment(b, 4, "木盾", 60, 4, 2);
        sep(b);
        // forge (CraftPanel) recipes: ingredients, then the equipment made: two hides make armour
        b.i32(1);
        b.b8(1).s12(HIDE).s12(2).s12(1);
        sep(b);
        // combine (CraftScreen) recipes: ingredients, then the item made: three hides, one for each
        // of the combine page's three slots, make a potion
        b.i32(1);
        b.b8(1).s12(HIDE).s12(3).s12(POTION);
        sep(b);
        objectives(b);
        sep(b);
        // mission count
        b.i32(1);
        sep(b);
        // stage file names, by stage id
        b.s12(2).str("stage_0").str("stage_1");
        sep(b);
        // start stage
        b.s12(TOWN);
        sep(b);
        return b.toBytes();
    }

    /**
     * Enemy AI (UnitSlot), a type byte per node: 0 when the hero is within 24 pixels (a tile)
     * go to 1, else to 2; 1 strike, then back to 0; 2 when the hero is within 96 pixels go to 3,
     * else to 4; 3 chase the hero for up to 30 ticks, then 0; 4 wander up to 3 tiles, then 0.
     */
    static void enemyAi(DataWriter.Bits b) {
        b.b8(5);
        b.b8(9).b8(1).b8(2).s12(24).s12(24).b8(0).b8(0).bool(false);
        b.b8(0);
        b.b8(9).b8(3).b8(4).s12(96).s12(96).b8(0).b8(0).bool(false);
        b.b8(1).b8(0).s12(30);
        b.b8(3).b8(0).s12(3);
    }

    /**
     * The mystery shop, one for each of the elder's three states: goods with a hidden name and a
     * gold price; the weapon comes once the wolves are gone.
     */
    static void hotkeyScript(DataWriter.Bits b) {
        b.b8(3);
        for (int state = 0; state < 3; state++) {
            b.bool(false).b8(state < 2 ? 1 : 2);
            b.bool(false).s12(POTION).i32(15).str("神秘的红色药水");
            if (state == 2) {
                b.bool(true).s12(SWORD).i32(80).str("神秘的武器");
            }
        }
    }

    static void items(DataWriter.Bits b) {
        b.i32(3);
        // 0 potion (HealEffect): cooldown, percent, amount, timed
        b.b8(0).str("生命药水").s12(S_ITEM).i32(20);
        b.b8(2).bool(false).s16(50).bool(false);
        // 1 town portal scroll (CityMessageTask)
        b.b8(9).str("回城卷轴").s12(S_ITEM).i32(30);
        // 2 wolf hide, a material (ExtendedTextItem)
        b.b8(8).str("狼皮").s12(S_ITEM).i32(5).str("野狼的皮，可用来打造和合成。");
    }

    /**
     * The hero template (MapLoader): base stats, the fighter ScriptData with four skills, the
     * default attachments, passive skills, the combo table and the starting equipment.
     */
    static void hero(DataWriter.Bits b) {
        b.str("轩辕");
        // 0 hp per level, 1 attack, 2 speed, 3 power, 4 and 6 defence, 5 level factor, 7 power
        // factor, 8 points per level-up, 9 start level
        int[] values = {20, 5, 2, 5, 1, 5, 1, 2, 3, 2};
        for (int i = 0; i < values.length; i++) {
            b.s12(values[i]);
        }
        // experience per level: level^2 * 10 + level * 10 + 20
        b.s12(10).s12(10).s12(20);
        fighterStart(b, A_HERO, 4);
        skill(b, "普通攻击", "挥剑攻击身边的敌人。", 0, 20, 50, HIT);
        skill(b, "旋风斩", "消耗2点能量，猛力攻击身边的敌人。", 2, 40, 5, HIT);
        skill(b, "剑气", "消耗2点能量，剑气向四方扩散三格，击中路上的敌人。", 2, 10, 5, WAVE);
        skill(b, "飞剑", "消耗1点能量，向前方射出飞剑，击中第一个敌人。", 1, 15, 5, BOLT);
        fighterEnd(b);
        int[] sizes = {5, 10, 7, 4, 4};
        // the hero part each equipment slot covers: helmet, armour, boots, shield, weapon
        int[] parts = {4, 3, 5, 6, 2};
        for (int i = 0; i < sizes.length; i++) {
            for (int j = 0; j < sizes[i]; j++) {
                b.s12(Sprites.HERO_PART + parts[i]);
            }
        }
        // no passive skills
        b.b8(0);
        // combos: key 5 chains two attacks, keys 1 and 7 the whirl, 3 the wave, 9 the flying sword
        b.b8(5);
        b.b8(2).b8(5).b8(5);
        b.b8(1).b8(6);
        b.b8(1).b8(7);
        b.b8(1).b8(6);
        b.b8(1).b8(8);
        // starting equipment, one per slot
        b.b8(5).s12(0).s12(1).s12(2).s12(3).s12(4);
        // starting bag: three potions and a town portal scroll
        b.b8(2).s12(POTION).b8(3).s12(PORTAL).b8(1);
    }

    /** Map block: 16px tiles, ground in two shades, walls round the edge, no objects. */
    static void map(DataWriter.Bits b, int w, int h) {
        b.s12(16).s12(16).s12(w).s12(h);
        b.b8(3);
        for (int i = 0; i < 3; i++) {
            b.bool(false).s12(0).b8(i);
        }
        b.s12(1).s12(P_TILES).b8(0);
        b.s12(0);
        b.b8(2);
        b.bool(false);
        for (int c = 0; c < w; c++) {
            for (int r = 0; r < h; r++) {
                b.bool(true).b8(wall(c, r, w, h) ? 2 : ((c / 2 + r / 2) % 2));
            }
        }
        b.bool(true).s12(0);
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                b.bool(!wall(c, r, w, h));
            }
        }
    }

    static boolean wall(int c, int r, int w, int h) {
        return c == 0 || r == 0 || c == w - 1 || r == h - 1;
    }

    /** A Shape: stage, tile column and row, direction. */
    static void place(DataWriter.Bits b, int stage, int x, int y, int dir) {
        b.s12(stage).s12(x).s12(y).b8(dir);
    }

    /** An exit: tile rectangle, shown or not, and where it leads. */
    static void exit(DataWriter.Bits b, int x, int y, int w, int h, int stage, int tx, int ty, int dir) {
        b.s12(x).s12(y).b8(w).b8(h).bool(true);
        place(b, stage, tx, ty, dir);
    }

    // Script nodes (ActionGroup entries): a type byte, then the node's fields. next is the index
    // of the node run afterwards in the same script, -1 for none.

    static void next(DataWriter.Bits b, int next) {
        b.bool(next >= 0);
        if (next >= 0) {
            b.s12(next);
        }
    }

    /** 4: a message box. */
    static void message(DataWriter.Bits b, int next, String text) {
        b.b8(4);
        next(b, next);
        b.str(text);
    }

    /** 7: a caption, or a story page with a picture when picture is not -1. */
    static void caption(DataWriter.Bits b, int next, String text, int picture) {
        b.b8(7);
        next(b, next);
        b.str(text).b8(0).bool(picture >= 0);
        if (picture >= 0) {
            b.s12(picture);
        }
    }

    /** 11: a choice; each option runs the node given, -1 for none. */
    static void choice(DataWriter.Bits b, String[] names, int[] targets) {
        b.b8(11).b8(names.length);
        for (int i = 0; i < names.length; i++) {
            b.str(names[i]);
            next(b, targets[i]);
        }
    }

    /** 10: the gold shop selling the given items; with null it buys from the bag. */
    static void goldShop(DataWriter.Bits b, int next, int[] items) {
        b.b8(10);
        next(b, next);
        b.bool(items == null);
        if (items != null) {
            b.b8(items.length);
            for (int i = 0; i < items.length; i++) {
                b.s12(items[i]);
            }
        }
    }

    /** 18: a mission operation: 0 start, 1 complete, 2 cancel, 3 fail. */
    static void mission(DataWriter.Bits b, int next, int id, int op) {
        b.b8(18);
        next(b, next);
        b.s12(id).b8(op);
    }

    /** 16: starts counting the objectives of a SlotManager slot. */
    static void objective(DataWriter.Bits b, int next, int slot) {
        b.b8(16);
        next(b, next);
        b.s12(slot);
    }

    /** 23: sets an NPC's state. */
    static void npcState(DataWriter.Bits b, int next, int npc, int state) {
        b.b8(23);
        next(b, next);
        b.s12(npc).b8(state);
    }

    /** 20: sets the state of a zone of the current stage. */
    static void zoneState(DataWriter.Bits b, int next, int zone, int state) {
        b.b8(20);
        next(b, next);
        b.s12(zone).b8(state);
    }

    /** 17: picks the stage's on-enter script for the next entry. */
    static void enterScript(DataWriter.Bits b, int next, int index) {
        b.b8(17);
        next(b, next);
        b.bool(false).b8(index);
    }

    /** 19: raises the level of the hero's skill at the given behaviour index. */
    static void learn(DataWriter.Bits b, int next, int behaviour) {
        b.b8(19);
        next(b, next);
        b.b8(behaviour);
    }

    /** An ActionRef: 2 the hero, 0 an NPC. */
    static void who(DataWriter.Bits b, int npc) {
        if (npc < 0) {
            b.b8(2);
        } else {
            b.b8(0).s12(npc);
        }
    }

    /** A script: the nodes written by body, count given, starting at node 0. */
    interface Nodes {
        void write(DataWriter.Bits b);
    }

    static void script(DataWriter.Bits b, int count, Nodes body) {
        b.s12(count);
        body.write(b);
        if (count > 0) {
            b.s12(0);
        }
    }

    /** SlotManager: 0 kill two wolves (the mission's), 1 bring a wolf hide. */
    static void objectives(DataWriter.Bits b) {
        b.i32(2);
        b.b8(0).b8(1).s16(0).s16(2);
        script(b, 2, x -> {
            mission(x, 1, 0, 1);
            npcState(x, -1, NPC_ELDER, 2);
        });
        b.b8(1).b8(1).s16(HIDE).s16(1);
        script(b, 1, x -> caption(x, -1, "你得到了狼皮，铁匠可以用它打造装备。", -1));
    }

    /** An NPC's place in a stage and a talk script per state; state 0 carries the "!" mark. */
    static void npc(DataWriter.Bits b, int id, Nodes[] talks, int[] counts) {
        b.s12(id).b8(talks.length);
        for (int state = 0; state < talks.length; state++) {
            script(b, counts[state], talks[state]);
            b.bool(state == 0 && id == NPC_ELDER);
            if (state == 0 && id == NPC_ELDER) {
                b.b8(0);
            }
            b.bool(true).s12(NPC_PLACES[id][0]).s12(NPC_PLACES[id][1]).b8(1).b8(0);
            b.b8(state);
        }
    }

    static byte[] town() {
        DataWriter.Bits b = new DataWriter.Bits();
        map(b, 20, 16);
        b.s12(0).s12(0).str(TOWN_TITLE).bool(false).bool(false);
        // the town point: new game, revive and the town portal lead here
        place(b, TOWN, 6, 8, 1);
        noScript(b);
        // no enemies
        b.b8(0);
        sep(b);
        // exit east to the field
        b.b8(1);
        exit(b, 18, 7, 1, 2, FIELD, 2, 8, 3);
        sep(b);
        // NPCs and their talk scripts per state
        b.b8(6);
        npc(b, NPC_ELDER, new Nodes[] {
            x -> {
                message(x, 1, "年轻人，村外的野狼经常伤人，你能帮忙消灭两只吗？");
                choice(x, new String[] {"接受", "以后再说"}, new int[] {2, -1});
                mission(x, 3, 0, 0);
                objective(x, 4, 0);
                objective(x, 5, 1);
                npcState(x, 6, NPC_ELDER, 1);
                caption(x, -1, "接受任务：消灭两只野狼", -1);
            },
            x -> message(x, -1, "野狼就在小镇东边的野外。"),
            x -> message(x, -1, "谢谢你除掉了野狼！"),
        }, new int[] {7, 1, 1});
        npc(b, NPC_GROCER, new Nodes[] {
            x -> {
                choice(x, new String[] {"购买", "出售", "离开"}, new int[] {1, 2, -1});
                goldShop(x, -1, new int[] {POTION, PORTAL});
                goldShop(x, -1, null);
            },
        }, new int[] {3});
        npc(b, NPC_COUPONS, new Nodes[] {
            x -> {
                x.b8(25);
                next(x, -1);
                x.b8(2);
                x.bool(false).s12(POTION).s12(10);
                x.bool(true).s12(SWORD).s12(50);
            },
        }, new int[] {1});
        npc(b, NPC_SMITH, new Nodes[] {
            x -> {
                choice(x, new String[] {"打造", "合成", "合成配方", "离开"}, new int[] {1, 2, 3, -1});
                x.b8(9);
                next(x, -1);
                x.b8(1).s12(0);
                x.b8(12);
                next(x, -1);
                x.b8(13);
                next(x, -1);
                x.b8(1).s12(0);
            },
        }, new int[] {4});
        npc(b, NPC_STORAGE, new Nodes[] {
            x -> {
                choice(x, new String[] {"存入", "取出", "离开"}, new int[] {1, 2, -1});
                x.b8(15);
                next(x, -1);
                x.bool(true);
                x.b8(15);
                next(x, -1);
                x.bool(false);
            },
        }, new int[] {3});
        npc(b, NPC_STORYTELLER, new Nodes[] {
            x -> {
                // pan the camera north-east, a bubble over the storyteller and one under the
                // hero, back to the hero, then a story page
                x.b8(1);
                next(x, 1);
                x.b8(0).s16(17).s16(3).bool(true);
                x.b8(2);
                next(x, 2);
                x.b8(2);
                who(x, NPC_STORYTELLER);
                x.str("看，那就是轩辕台。").b8(0).bool(false);
                who(x, -1);
                x.str("好高啊！").b8(1).bool(false);
                x.b8(1);
                next(x, 3);
                x.b8(1);
                who(x, -1);
                caption(x, -1, "很久以前，轩辕台上住着一位剑客……", S_STORY);
            },
        }, new int[] {4});
        sep(b);
        // on-enter scripts: 0 greets a new game once and teaches the four skills (behaviours 5
        // to 8), then 1 is used: it sets the save point (zone 0) back to saving
        b.b8(2);
        script(b, 6, x -> {
            caption(x, 1, "轩辕来到了小镇。", -1);
            learn(x, 2, 5);
            learn(x, 3, 6);
            learn(x, 4, 7);
            learn(x, 5, 8);
            enterScript(x, -1, 1);
        });
        script(b, 1, x -> zoneState(x, -1, 0, 0));
        sep(b);
        // zones (pixels), a script per state: the auto-save point before the exit saves once (state
        // 0), then stays empty (state 1) until the town is entered again
        b.b8(1);
        b.s12(16 * 16).s12(7 * 16).s12(16).s12(2 * 16).b8(2);
        script(b, 2, x -> {
            zoneState(x, 1, 0, 1);
            x.b8(22);
            next(x, -1);
        });
        noScript(b);
        sep(b);
        // props: none
        b.b8(0);
        sep(b);
        return b.toBytes();
    }

    static byte[] field() {
        DataWriter.Bits b = new DataWriter.Bits();
        map(b, 30, 16);
        b.s12(0).s12(0).str(FIELD_TITLE).bool(true).bool(false);
        // revive and the town portal lead to the town point
        place(b, TOWN, 6, 8, 1);
        noScript(b);
        // one wave of two wolves
        b.b8(1);
        b.s12(1);
        b.s12(2);
        b.s16(12).s16(5).s12(0);
        b.s16(14).s16(10).s12(0);
        sep(b);
        // exit west to the town
        b.b8(1);
        exit(b, 1, 7, 1, 2, TOWN, 17, 8, 2);
        sep(b);
        // no NPCs
        b.b8(0);
        sep(b);
        // no on-enter scripts
        b.b8(0);
        sep(b);
        // zones (pixels), a script per state: 0 a signpost read once, 1 the activation point on
        // the way further east
        b.b8(2);
        b.s12(6 * 16).s12(6 * 16).s12(16).s12(4 * 16).b8(2);
        script(b, 2, x -> {
            caption(x, 1, "告示：野狼出没，请小心。", -1);
            zoneState(x, -1, 0, 1);
        });
        noScript(b);
        b.s12(27 * 16).s12(1 * 16).s12(16).s12(14 * 16).b8(2);
        script(b, 6, x -> {
            // the trial gate: the zone empties itself and the activation is offered once; paid
            // leaves the way open, unpaid keeps it shut: the hero is put back west of it, facing
            // west, and the zone offers again
            zoneState(x, 1, 1, 1);
            x.b8(26);
            next(x, 2);
            next(x, 3);
            x.b8(0).bool(false);
            caption(x, -1, "游戏已激活，前方的道路打开了。", -1);
            message(x, 4, "试玩已结束，激活游戏后才能继续前进。");
            x.b8(0);
            next(x, 5);
            x.b8(1);
            who(x, -1);
            x.bool(false).s12(26).s12(8).b8(2).bool(false);
            zoneState(x, -1, 1, 0);
        });
        noScript(b);
        sep(b);
        // a crate that drops a potion and money
        b.b8(1);
        b.s12(8).s12(12).b8(0).b8(2);
        loot(b, 0, POTION, 1);
        loot(b, 2, 0, 30);
        sep(b);
        return b.toBytes();
    }

    /** The world map: both places side by side, unlocked. */
    static byte[] worldMap() {
        DataWriter.Bits b = new DataWriter.Bits();
        b.b8(2).b8(1);
        b.bool(true).bool(true).str(TOWN_TITLE).bool(false).bool(false);
        b.bool(true).bool(true).str(FIELD_TITLE).bool(false).bool(false);
        return b.toBytes();
    }

    /**
     * Mission 0, linked to objective slot 0: on completion the skill (behaviour 6) goes up a level.
     */
    static byte[] mission() {
        DataWriter.Bits b = new DataWriter.Bits();
        b.str("狼患").str("消灭野狼").bool(true).b8(0);
        noScript(b);
        script(b, 2, x -> {
            learn(x, 1, 6);
            caption(x, -1, "任务完成！旋风斩提升了一级。", -1);
        });
        noScript(b);
        noScript(b);
        return b.toBytes();
    }
}
