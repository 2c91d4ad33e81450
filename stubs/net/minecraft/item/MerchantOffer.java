// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

/** A trade: what the merchant asks for, what it gives, how often. */
public class MerchantOffer {
	private final ItemStack buyingStackFirst;
	private final ItemStack buyingStackSecond;
	private final ItemStack sellingStack;
	private final int maxUses;
	private final int givenExp;
	private final float priceMultiplier;
	private int uses;
	private final boolean doesRewardExp = true;

	public MerchantOffer(ItemStack buyingStackFirst, ItemStack sellingStack, int maxUses, int givenExp, float priceMultiplier) {
		this(buyingStackFirst, ItemStack.field_190927_a, sellingStack, maxUses, givenExp, priceMultiplier);
	}

	public MerchantOffer(ItemStack buyingStackFirst, ItemStack buyingStackSecond, ItemStack sellingStack, int maxUses, int givenExp, float priceMultiplier) {
		this.buyingStackFirst = buyingStackFirst;
		this.buyingStackSecond = buyingStackSecond;
		this.sellingStack = sellingStack;
		this.maxUses = maxUses;
		this.givenExp = givenExp;
		this.priceMultiplier = priceMultiplier;
	}

	public ItemStack getBuyingStackFirst() {
		return buyingStackFirst;
	}

	public ItemStack getBuyingStackSecond() {
		return buyingStackSecond;
	}

	public ItemStack getSellingStack() {
		return sellingStack;
	}

	public int getMaxUses() {
		return maxUses;
	}

	public int getGivenExp() {
		return givenExp;
	}

	public float getPriceMultiplier() {
		return priceMultiplier;
	}

	public int getUses() {
		return uses;
	}

	public void increaseUses() {
		uses++;
	}

	public boolean func_222221_q() {
		return doesRewardExp;
	}
}
