// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.advancements;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.text.ITextComponent;

public class Advancement {
	private final Set<String> criteria;
	@Nullable
	private final String frame;
	private final boolean announceToChat;
	@Nullable
	private final ITextComponent title;

	/** An advancement of these criteria; one with a display has its frame, title and whether it is announced in chat. */
	public Advancement(Set<String> criteria, @Nullable String frame, boolean announceToChat, @Nullable ITextComponent title) {
		this.criteria = criteria;
		this.frame = frame;
		this.announceToChat = announceToChat;
		this.title = title;
	}

	public Set<String> getCriteria() {
		return criteria;
	}

	@Nullable
	public String getFrame() {
		return frame;
	}

	public boolean announcesToChat() {
		return announceToChat;
	}

	@Nullable
	public ITextComponent getTitle() {
		return title;
	}
}
