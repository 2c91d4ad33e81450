/*
 * Holds two fixed lookup tables that are filled once, when the class is first initialised: a set
 * of items whose recipe outputs are to be removed, and a map that sends groups of outputs to a
 * shared replacement item. Callers reach them through two static methods that do not depend on
 * each other. shouldRemoveOutput is a plain membership test. remapOutput first tries two special
 * cases, which pick their replacement at call time through OldBoatItem and
 * CustomFurnaceMinecartItem, and only then consults the fixed map. Both tables are wrapped
 * unmodifiable once filled, so their contents do not change after class initialisation.
 */
package elnovik.init;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.asdf1234.item.CustomFurnaceMinecartItem;
import net.mcreator.asdf1234.item.OldBoatItem;
import net.minecraft.item.Item;
import net.minecraft.item.Items;

/**
 * Final with a private constructor, so it is used only through its static methods and is never
 * instantiated or subclassed.
 */
public final class VanillaRecipeOutputRules {

    /**
     * Keys are outputs to redirect and values are the items they become; lookups go through
     * getOrDefault, so an absent key stands for itself.
     */
    private static final Map<Item, Item> REMAPPED_OUTPUTS;
    /**
     * Items for which shouldRemoveOutput answers true; insertion order and the grouping below
     * carry no meaning for lookup.
     */
    private static final Set<Item> BLOCKED_OUTPUTS;

    static {
        // Both tables are built in plain mutable locals and handed to the final fields only at the
        // end of this block, so each static field is assigned exactly once.
        Map<Item, Item> remappedOutputs = new HashMap<>();
        Set<Item> blockedOutputs = new HashSet<>();

        // Collections.addAll adds each argument in turn, and the HashSet discards repeats, so an
        // item listed in more than one group is stored once.
        Collections.addAll(blockedOutputs,
                Items.field_221862_eo,
                Items.field_151140_bW
        );

        // The groups are separate calls only for readability; since only membership is tested,
        // moving an item between groups changes nothing.
        Collections.addAll(blockedOutputs,
                Items.field_221575_c, Items.field_221576_d, Items.field_221763_dR, Items.field_222058_it,
                Items.field_222049_ik, Items.field_222001_iG, Items.field_222063_iy, Items.field_221577_e,
                Items.field_221578_f, Items.field_221777_dY, Items.field_222062_ix, Items.field_222052_in,
                Items.field_222009_iK, Items.field_221991_iB, Items.field_221579_g, Items.field_221580_h,
                Items.field_221769_dU, Items.field_222059_iu, Items.field_222061_iw, Items.field_222003_iH,
                Items.field_222007_iJ
        );

        Collections.addAll(blockedOutputs,
                Items.field_221572_Y, Items.field_221573_Z, Items.field_221626_aa, Items.field_221628_ab,
                Items.field_221630_ac, Items.field_221632_ad, Items.field_221566_S, Items.field_221567_T,
                Items.field_221568_U, Items.field_221569_V, Items.field_221570_W, Items.field_221571_X
        );

        Collections.addAll(blockedOutputs,
                Items.field_221894_fe, Items.field_221876_ev, Items.field_221878_ew, Items.field_221880_ex,
                Items.field_221882_ey, Items.field_221884_ez, Items.field_221781_eA, Items.field_221783_eB,
                Items.field_221785_eC, Items.field_221787_eD, Items.field_221789_eE, Items.field_221791_eF,
                Items.field_221793_eG, Items.field_221795_eH, Items.field_221797_eI, Items.field_221799_eJ,
                Items.field_221801_eK, Items.field_221899_gH, Items.field_221901_gI, Items.field_221903_gJ,
                Items.field_221905_gK, Items.field_221907_gL, Items.field_221909_gM, Items.field_221911_gN,
                Items.field_221913_gO, Items.field_221915_gP, Items.field_221917_gQ, Items.field_221919_gR,
                Items.field_221921_gS, Items.field_221923_gT, Items.field_221925_gU, Items.field_221927_gV,
                Items.field_221929_gW
        );

        Collections.addAll(blockedOutputs,
                Items.field_221920_fr, Items.field_221922_fs, Items.field_221924_ft, Items.field_221926_fu, Items.field_221928_fv,
                Items.field_221930_fw, Items.field_221932_fx, Items.field_221934_fy, Items.field_221936_fz, Items.field_221833_fA,
                Items.field_221835_fB, Items.field_221837_fC, Items.field_221839_fD, Items.field_221841_fE, Items.field_221843_fF,
                Items.field_221845_fG
        );

        Collections.addAll(blockedOutputs,
                Items.field_221847_fH, Items.field_221849_fI, Items.field_221851_fJ, Items.field_221853_fK, Items.field_221855_fL,
                Items.field_221857_fM, Items.field_221859_fN, Items.field_221861_fO, Items.field_221863_fP, Items.field_221865_fQ,
                Items.field_221867_fR, Items.field_221869_fS, Items.field_221871_fT, Items.field_221873_fU, Items.field_221875_fV,
                Items.field_221877_fW
        );

        Collections.addAll(blockedOutputs,
                Items.field_221931_gX, Items.field_221933_gY, Items.field_221935_gZ, Items.field_221990_ha, Items.field_221992_hb,
                Items.field_221994_hc, Items.field_221996_hd, Items.field_221998_he, Items.field_222000_hf, Items.field_222002_hg,
                Items.field_222004_hh, Items.field_222006_hi, Items.field_222008_hj, Items.field_222010_hk, Items.field_222012_hl,
                Items.field_222014_hm
        );

        Collections.addAll(blockedOutputs,
                Items.field_222016_hn, Items.field_222018_ho, Items.field_222020_hp, Items.field_222022_hq,
                Items.field_222024_hr,
                Items.field_222026_hs, Items.field_222028_ht, Items.field_222030_hu, Items.field_222032_hv,
                Items.field_222034_hw,
                Items.field_222036_hx, Items.field_222037_hy, Items.field_222038_hz, Items.field_221937_hA,
                Items.field_221939_hB,
                Items.field_221941_hC
        );

        Collections.addAll(blockedOutputs,
                Items.field_221809_eO, Items.field_221811_eP, Items.field_221813_eQ, Items.field_221815_eR, Items.field_221817_eS,
                Items.field_221819_eT, Items.field_221821_eU, Items.field_221823_eV, Items.field_221825_eW, Items.field_221827_eX,
                Items.field_221829_eY, Items.field_221831_eZ, Items.field_221886_fa, Items.field_221888_fb, Items.field_221890_fc,
                Items.field_221892_fd
        );

        Collections.addAll(blockedOutputs,
                Items.field_221972_gr, Items.field_221974_gs, Items.field_221976_gt, Items.field_221978_gu, Items.field_221980_gv,
                Items.field_221982_gw, Items.field_221984_gx, Items.field_221986_gy, Items.field_221988_gz, Items.field_221885_gA,
                Items.field_221887_gB, Items.field_221889_gC, Items.field_221891_gD, Items.field_221893_gE, Items.field_221895_gF,
                Items.field_221897_gG
        );

        Collections.addAll(blockedOutputs,
                Items.field_196191_eg, Items.field_196192_eh, Items.field_196193_ei, Items.field_196194_ej, Items.field_196195_ek,
                Items.field_196196_el, Items.field_196197_em, Items.field_196198_en, Items.field_196199_eo, Items.field_196200_ep,
                Items.field_196201_eq, Items.field_196202_er, Items.field_196203_es, Items.field_196204_et, Items.field_196205_eu,
                Items.field_196206_ev
        );

        Collections.addAll(blockedOutputs,
                Items.field_221549_B, Items.field_221946_ge, Items.field_221948_gf, Items.field_221950_gg, Items.field_221952_gh,
                Items.field_221627_bB, Items.field_221629_bC,
                Items.field_221759_dP, Items.field_221641_bI, Items.field_222050_il, Items.field_222064_iz
        );

        Collections.addAll(blockedOutputs,
                Items.field_221879_fX, Items.field_221881_fY, Items.field_221883_fZ, Items.field_221938_ga, Items.field_221940_gb,
                Items.field_221942_gc, Items.field_221633_bE, Items.field_221635_bF, Items.field_221637_bG, Items.field_221757_dO
        );

        Collections.addAll(blockedOutputs,
                Items.field_221755_dN,
                Items.field_221773_dW, Items.field_221775_dX
        );

        Collections.addAll(blockedOutputs,
                Items.field_221898_fg, Items.field_222047_ii, Items.field_203180_bP, Items.field_222067_kP
        );

        Collections.addAll(blockedOutputs,
                Items.field_222094_pA, Items.field_222104_pK, Items.field_222107_pN, Items.field_222108_pO
        );

        Collections.addAll(blockedOutputs,
                Items.field_196140_bu, Items.field_196142_bv, Items.field_196144_bw, Items.field_196146_bx,
                Items.field_196148_by,
                Items.field_196150_bz, Items.field_196090_bA, Items.field_196091_bB, Items.field_196092_bC, Items.field_196093_bD,
                Items.field_196094_bE, Items.field_196095_bF, Items.field_196096_bG, Items.field_196097_bH, Items.field_196098_bI,
                Items.field_196099_bJ
        );

        Collections.addAll(blockedOutputs,
                Items.field_222106_pM,
                Items.field_221968_gp, Items.field_222110_op, Items.field_151138_bX, Items.field_151136_bY,
                Items.field_151125_bZ
        );

        // Adding an item to this or any other group is all it takes for shouldRemoveOutput to
        // return true for it; no other code needs to change.
        Collections.addAll(blockedOutputs,
                Items.field_221906_fk,
                Items.field_221916_fp, Items.field_221918_fq,
                Items.field_221970_gq,
                Items.field_222109_pP, Items.field_222113_pS,
                Items.field_226636_pV_, Items.field_226637_pW_, Items.field_226639_pY_, Items.field_226640_pZ_,
                Items.field_222112_pR, Items.field_226638_pX_,
                Items.field_221944_gd, Items.field_221943_hD, Items.field_222048_ij, Items.field_179562_cC, Items.field_179563_cD,
                Items.field_205157_eZ, Items.field_205158_fa, Items.field_226635_pU_,
                Items.field_190930_cZ, Items.field_185166_h,
                Items.field_203184_eO,
                Items.field_221600_aB, Items.field_221601_aC, Items.field_203795_aL, Items.field_204272_aO,
                Items.field_222095_pB, Items.field_222096_pC, Items.field_222097_pD, Items.field_222098_pE, Items.field_222099_pF,
                Items.field_203179_ao,
                Items.field_203183_eM
        );

        // Each group of outputs is redirected to a single replacement item.
        remappedOutputs.put(Items.field_221588_p, Items.field_221586_n);
        // With the line above, four keys collapse onto the same target here; a second put for an
        // existing key would silently replace its target, so keys must stay unique across all
        // groups.
        remappedOutputs.put(Items.field_221589_q, Items.field_221586_n);
        remappedOutputs.put(Items.field_221590_r, Items.field_221586_n);
        remappedOutputs.put(Items.field_221591_s, Items.field_221586_n);

        // Each put pairs one key with its group's shared target; the value is what remapOutput
        // returns for that key.
        remappedOutputs.put(Items.field_221743_dH, Items.field_221673_bY);
        remappedOutputs.put(Items.field_221745_dI, Items.field_221673_bY);
        remappedOutputs.put(Items.field_221900_fh, Items.field_221673_bY);
        remappedOutputs.put(Items.field_221902_fi, Items.field_221673_bY);

        remappedOutputs.put(Items.field_221704_bn, Items.field_221700_bl);
        remappedOutputs.put(Items.field_221706_bo, Items.field_221700_bl);
        remappedOutputs.put(Items.field_221708_bp, Items.field_221700_bl);
        remappedOutputs.put(Items.field_221710_bq, Items.field_221700_bl);

        // From here on, each group sends five keys to one target, so the table holds 47 keys
        // leading to 10 distinct targets.
        remappedOutputs.put(Items.field_221752_cl, Items.field_221750_ck);
        remappedOutputs.put(Items.field_221754_cm, Items.field_221750_ck);
        remappedOutputs.put(Items.field_221756_cn, Items.field_221750_ck);
        remappedOutputs.put(Items.field_221758_co, Items.field_221750_ck);
        remappedOutputs.put(Items.field_221760_cp, Items.field_221750_ck);

        remappedOutputs.put(Items.field_221677_cA, Items.field_221780_cz);
        remappedOutputs.put(Items.field_221679_cB, Items.field_221780_cz);
        remappedOutputs.put(Items.field_221681_cC, Items.field_221780_cz);
        remappedOutputs.put(Items.field_221683_cD, Items.field_221780_cz);
        remappedOutputs.put(Items.field_221685_cE, Items.field_221780_cz);

        remappedOutputs.put(Items.field_221701_cM, Items.field_221699_cL);
        remappedOutputs.put(Items.field_221703_cN, Items.field_221699_cL);
        remappedOutputs.put(Items.field_221705_cO, Items.field_221699_cL);
        remappedOutputs.put(Items.field_221707_cP, Items.field_221699_cL);
        remappedOutputs.put(Items.field_221709_cQ, Items.field_221699_cL);

        remappedOutputs.put(Items.field_221800_dj, Items.field_221798_di);
        remappedOutputs.put(Items.field_221802_dk, Items.field_221798_di);
        remappedOutputs.put(Items.field_221804_dl, Items.field_221798_di);
        remappedOutputs.put(Items.field_221806_dm, Items.field_221798_di);
        remappedOutputs.put(Items.field_221808_dn, Items.field_221798_di);

        remappedOutputs.put(Items.field_221834_ea, Items.field_221779_dZ);
        remappedOutputs.put(Items.field_221836_eb, Items.field_221779_dZ);
        remappedOutputs.put(Items.field_221838_ec, Items.field_221779_dZ);
        remappedOutputs.put(Items.field_221840_ed, Items.field_221779_dZ);
        remappedOutputs.put(Items.field_221842_ee, Items.field_221779_dZ);

        remappedOutputs.put(Items.field_222017_iO, Items.field_222015_iN);
        remappedOutputs.put(Items.field_222019_iP, Items.field_222015_iN);
        remappedOutputs.put(Items.field_222021_iQ, Items.field_222015_iN);
        remappedOutputs.put(Items.field_222023_iR, Items.field_222015_iN);
        remappedOutputs.put(Items.field_222025_iS, Items.field_222015_iN);

        // No target is itself a key, so one lookup is final: remapOutput on field_222071_kr
        // returns it unchanged, and applying the table twice gives the same result as applying it
        // once.
        remappedOutputs.put(Items.field_222072_ks, Items.field_222071_kr);
        remappedOutputs.put(Items.field_222073_kt, Items.field_222071_kr);
        remappedOutputs.put(Items.field_222074_ku, Items.field_222071_kr);
        remappedOutputs.put(Items.field_222075_kv, Items.field_222071_kr);
        remappedOutputs.put(Items.field_222076_kw, Items.field_222071_kr);

        // The unmodifiable wrappers throw UnsupportedOperationException on put, add or remove, and
        // the mutable locals go out of scope here, so the contents are fixed after class
        // initialisation.
        REMAPPED_OUTPUTS = Collections.unmodifiableMap(remappedOutputs);
        BLOCKED_OUTPUTS = Collections.unmodifiableSet(blockedOutputs);
    }

    private VanillaRecipeOutputRules() {
    }

    /**
     * A constant-time hash lookup against the fixed set; it does not consult remapOutput, so how
     * removal and remapping combine is left to the caller.
     */
    public static boolean shouldRemoveOutput(Item item) {
        return BLOCKED_OUTPUTS.contains(item);
    }

    public static Item remapOutput(Item item) {
        // The special cases run first, so they win over the table; each helper returns null for an
        // item it does not handle, and that null is the signal to fall through.
        Item boatOutput = remapBoatOutput(item);
        if (boatOutput != null) {
            return boatOutput;
        }

        Item furnaceMinecartOutput = remapFurnaceMinecartOutput(item);
        if (furnaceMinecartOutput != null) {
            return furnaceMinecartOutput;
        }

        // Items matched by none of the three rules come back unchanged. A null item also passes
        // through as null, since neither helper matches it and the HashMap lookup of an absent
        // null key yields the default.
        return REMAPPED_OUTPUTS.getOrDefault(item, item);
    }

    /**
     * Matches six item constants by identity. Each of them is sent to whatever
     * OldBoatItem.resolveItem yields at call time, so the result follows that method's answer
     * rather than a value fixed at class load.
     */
    private static Item remapBoatOutput(Item item) {
        if (item != Items.field_151124_az
                && item != Items.field_185150_aH
                && item != Items.field_185151_aI
                && item != Items.field_185152_aJ
                && item != Items.field_185153_aK
                && item != Items.field_185154_aL) {
            return null;
        }

        Item oldBoatItem = OldBoatItem.resolveItem();
        // If the resolver yields null, all six fall back to the first constant instead: for
        // example, field_185150_aH becomes field_151124_az, and field_151124_az maps to itself.
        return oldBoatItem != null ? oldBoatItem : Items.field_151124_az;
    }

    private static Item remapFurnaceMinecartOutput(Item item) {
        // Only this one constant qualifies; anything else returns null, so remapOutput moves on to
        // the table.
        if (item != Items.field_151109_aJ) {
            return null;
        }

        Item customFurnaceMinecartItem = CustomFurnaceMinecartItem.resolveItem();
        // When no custom item is available, the input itself is returned, so a matching item never
        // gets null back from this helper.
        return customFurnaceMinecartItem != null ? customFurnaceMinecartItem : Items.field_151109_aJ;
    }
}
