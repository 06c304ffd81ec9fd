#!/usr/bin/perl
# usage: dedupe-attrs.pl APP_RES LIB_RES...   (aapt -S order: highest priority first)
# Edits the LIB_RES copies in place (never APP_RES) so that aapt 1 accepts them together:
#  1. aapt 1 refuses an <attr> with <enum>/<flag> values that an earlier -S dir already
#     defined ("already defined with incompatible format"), even an identical one, e.g.
#     AndroidX appcompat next to support appcompat-v7: later ones become plain references.
#  2. aapt 1 refuses a format on a framework attr inside declare-styleable
#     (constraintlayout 2.x: <attr format="float" name="android:alpha"/>): drop the format.
use strict;
use warnings;

my %seen;
my $first = 1;
for my $dir (@ARGV) {
    my %here;
    for my $file (glob("$dir/values*/*.xml")) {
        open(my $in, '<', $file) or die "$file: $!";
        my $xml = do { local $/; <$in> };
        close($in);
        my $changed = 0;
        unless ($first) {
            $changed += $xml =~ s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]+")}{<attr$1$2}g;
            $changed += $xml =~ s{<attr\b([^>]*\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"}{<attr$1}g;
        }
        $xml =~ s{(\n[ \t]*)?<attr\b([^>]*?)(?<!/)>(.*?)</attr>}{
            my ($lead, $attrs, $body) = ($1 // '', $2, $3);
            my ($name) = $attrs =~ /\bname="([^"]+)"/;
            # a top-level copy is dropped (aapt reads it as a new definition), one inside a
            # declare-styleable becomes a reference
            if (!$first && defined $name && $seen{$name}) { $changed++; $lead ? $lead : qq{<attr name="$name"/>} }
            else { $here{$name} = 1 if defined $name; "$lead<attr$attrs>$body</attr>" }
        }gse;
        if ($changed) {
            open(my $out, '>', $file) or die "$file: $!";
            print $out $xml;
            close($out);
        }
    }
    @seen{keys %here} = values %here;
    $first = 0;
}
