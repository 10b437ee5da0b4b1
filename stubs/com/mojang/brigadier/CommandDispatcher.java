// Stand-in for Brigadier's CommandDispatcher (Brigadier is not on Maven Central): a small working dispatcher. A command
// is split into words; each word must match a literal child or parse as an argument child of the node before it that
// the source may use, and the last node must have something to run.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(ArgumentBuilder<S, ?> command) {
		roots.add(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S, ?>> choices = roots;
		ArgumentBuilder<S, ?> node = null;
		// Words are split on spaces only. Brigadier's StringReader would also read quoted strings.
		for (String word : input.trim().split(" +")) {
			ArgumentBuilder<S, ?> next = null;
			CommandSyntaxException error = null;
			for (ArgumentBuilder<S, ?> choice : choices) {
				if (!choice.getRequirement().test(source)) {
					continue;
				}
				try {
					if (choice.accept(word, arguments)) {
						next = choice;
						break;
					}
				} catch (CommandSyntaxException e) {
					error = e;
				}
			}
			if (next == null) {
				throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at '" + word + "': " + input);
			}
			node = next;
			choices = next.getChildren();
		}
		if (node == null || node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
